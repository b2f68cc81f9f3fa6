// Stand-in for the cloud-server actions of the app's start and app centre: password reset,
// trial accounts, the group / integrator dashboards, home banners and notices, push, version check and the plug-in
// app catalogue. Data: home.json; every figure comes from standin.Meter readings of the asked companies.
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import standin.Area;
import standin.Meter;
import standin.Req;
import standin.StandInServer;

import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import static standin.Meter.f2;

/**
 * Registers handlers on the server by service and action name; most read or change JSON in the
 * request's store, chiefly its "home" object, and also the users, companies, CenterArea and
 * WaterGasArea data. Replies are built with obj, which stores any value that is not a JsonElement
 * as its String.valueOf text. Group and organisation figures come from companies, which selects
 * ids by a company field, and total, which sums their Meter totals. charts, month, day and demand
 * turn a Meter into f2 strings, with "-" for times not yet reached. Changes are written back with
 * server().save and the store's name, and sub adds an empty object for a missing key as it reads.
 */
public class HomeArea implements Area {
    private static final Random RANDOM = new Random();

    static JsonObject data(Req r) { return r.store().getAsJsonObject("home"); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return o;
    }

    static JsonObject sub(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    static JsonObject user(Req r, Function<JsonObject, Boolean> match) {
        for (JsonElement e : r.store().getAsJsonArray("users"))
            if (match.apply(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    /** Ids of the companies whose field (group / orgid) is the given id. */
    static List<String> companies(Req r, String field, String id) {
        List<String> out = new ArrayList<>();
        r.store().getAsJsonObject("companies").entrySet().forEach(e -> {
            if (Req.str(e.getValue().getAsJsonObject(), field).equals(id)) out.add(e.getKey());
        });
        return out;
    }

    static Meter total(Req r, List<String> ids) {
        List<Meter> ms = new ArrayList<>();
        for (String id : ids) ms.add(r.server().total(id));
        return Meter.sum(String.join(",", ids), "", ms);
    }

    static int capacity(JsonObject c) {
        int kva = 0;
        for (JsonElement t : c.getAsJsonArray("transformers")) kva += Integer.parseInt(Req.str(t.getAsJsonObject(), "capacity"));
        return kva;
    }

    static int meters(JsonObject c) { return c.getAsJsonArray("totalMeters").size() + c.getAsJsonArray("meters").size(); }

    static String month(Meter m, YearMonth ym) {
        return f2(m.energy(ym.atDay(1).atStartOfDay(), ym.plusMonths(1).atDay(1).atStartOfDay()));
    }

    static String demand(Meter m, LocalDateTime from, LocalDateTime to) {
        Meter.Demand d = from.isBefore(Meter.now()) ? m.maxDemand(from, to) : null;
        return d == null ? "-" : f2(d.kw());
    }

    /** 96 quarter-hour loads of a day ("-" from now on) and the day energies of a month ("-" for days to come). */
    static JsonObject charts(Meter m) {
        LocalDate today = Meter.now().toLocalDate();
        JsonArray todayList = new JsonArray(), yesterdayList = new JsonArray(), cur = new JsonArray(), pre = new JsonArray();
        for (int q = 0; q < 96; q++) {
            LocalDateTime t = today.atStartOfDay().plusMinutes(15L * q);
            todayList.add(t.plusMinutes(15).isAfter(Meter.now()) ? "-" : f2(m.avg15(t)));
            yesterdayList.add(f2(m.avg15(t.minusDays(1))));
        }
        YearMonth ym = YearMonth.from(Meter.now());
        for (int d = 1; d <= 31; d++) {
            if (d <= ym.lengthOfMonth()) cur.add(d > today.getDayOfMonth() ? "-" : day(m, ym.atDay(d)));
            if (d <= ym.minusMonths(1).lengthOfMonth()) pre.add(day(m, ym.minusMonths(1).atDay(d)));
        }
        return obj("dayLoad", obj("todayList", todayList, "yesterdayList", yesterdayList),
                "monthElectricity", obj("currentList", cur, "preList", pre));
    }

    static String day(Meter m, LocalDate d) { return f2(m.energy(d.atStartOfDay(), d.plusDays(1).atStartOfDay())); }

    /** One table row: a company (ig "0") or a group (ig "1") with the figures of its companies. */
    static JsonObject row(Req r, String uid, String ig, String name, List<String> ids) {
        JsonObject info = sub(data(r), "companyInfo");
        int kva = 0, dn = 0;
        for (String id : ids) {
            kva += capacity(r.server().company(id));
            dn += meters(r.server().company(id));
        }
        Meter m = total(r, ids);
        JsonObject i = ig.equals("0") ? info.getAsJsonObject(uid) : null;
        return obj("uid", uid, "ig", ig, "name", name, "ci", i == null ? "集团" : Req.str(i, "ci"), "rc", kva,
                "ye", day(m, Meter.now().toLocalDate().minusDays(1)), "np", f2(m.p(Meter.now())), "dn", dn,
                "at", i == null ? "-" : Req.str(i, "at"));
    }

    static JsonObject companyRow(Req r, String id) {
        return row(r, id, "0", Req.str(r.server().company(id), "name"), List.of(id));
    }

    static String groupName(Req r, String uid) {
        JsonObject u = user(r, o -> Req.str(o, "uid").equals(uid) && Req.str(o, "groupFlag").equals("1"));
        return u == null ? uid : Req.str(u, "userCompany");
    }

    static JsonObject groupInfo(Req r, List<String> ids) {
        int kva = 0, dn = 0;
        for (String id : ids) {
            kva += capacity(r.server().company(id));
            dn += meters(r.server().company(id));
        }
        return obj("cc", ids.size(), "rc", kva, "dn", dn);
    }

    static JsonObject app(Req r, JsonObject a) {
        JsonObject o = a.deepCopy();
        int n = Integer.parseInt(Req.str(a, "instalNum"));
        for (Map.Entry<String, JsonElement> e : sub(data(r), "installed").entrySet())
            if (e.getValue().getAsJsonArray().contains(a.get("appId"))) n++;
        o.addProperty("instalNum", String.valueOf(n));
        o.addProperty("appIcon", r.server().baseUrl() + "/files/" + Req.str(a, "appIcon"));
        o.addProperty("appUrl", r.server().baseUrl() + "/apps/" + Req.str(a, "appId"));
        o.remove("earlier");
        return o;
    }

    @Override
    public void register(StandInServer s) {
        // 忘记密码: the code goes to the user's phone (the log here); setPwd then sets the password.
        s.registerPublic("loginService3", "getUpdPwdVerifiCd", r -> {
            JsonObject u = user(r, o -> Req.str(o, "phnum").equals(r.p("userName").trim()));
            return u == null ? obj("cd", "0", "msg", "该手机号未绑定账号", "verifiCd", "")
                    : obj("cd", "1", "msg", "验证码已发送", "verifiCd", SmsArea.send(r, r.p("userName").trim()));
        });
        s.registerPublic("loginService3", "setPwd", r -> {
            JsonObject u = user(r, o -> Req.str(o, "phnum").equals(r.p("userName").trim()));
            if (u == null || SmsArea.code(r, r.p("userName").trim()) == null) return obj("cd", "0", "msg", "请先获取验证码");
            u.addProperty("password", r.p("pwd"));
            SmsArea.used(r, r.p("userName").trim());
            r.server().save("users");
            return obj("cd", "1", "msg", "密码修改成功");
        });
        // 申请体验: a trial company with the template company's meters under new ids, and its account.
        s.registerPublic("ExpAcountService", "experience_account_new", r -> {
            String phone = r.p("phoneNum").trim();
            JsonObject u = user(r, o -> Req.str(o, "name").equals(phone));
            if (u == null) {
                String uid = "T" + phone.substring(Math.max(0, phone.length() - 6));
                JsonObject c = r.server().company(Req.str(data(r), "trialTemplate")).deepCopy();
                for (String k : new String[]{"transformers", "totalMeters", "meters"})
                    for (JsonElement e : c.getAsJsonArray(k)) {
                        JsonObject m = e.getAsJsonObject();
                        for (String f : new String[]{"id", "transformer", "parent"})
                            if (m.has(f)) m.addProperty(f, uid + Req.str(m, f));
                    }
                c.addProperty("name", r.p("companyName"));
                c.addProperty("abbreviation", r.p("companyName"));
                c.addProperty("group", "");
                r.store().getAsJsonObject("companies").add(uid, c);
                sub(data(r), "companyInfo").add(uid, obj("ci", r.p("companyScale"), "at", Meter.now().toLocalDate()));
                WaterGasArea.data(r).getAsJsonObject("examStart").addProperty(uid, Meter.now().toLocalDate().toString()); // 电力体检 from sign-up
                u = obj("name", phone, "password", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)),
                        "userid", "u" + uid, "uid", uid, "groupFlag", "0", "userCompany", r.p("companyName"),
                        "abbreviation", r.p("companyName"), "phnum", phone, "orgid", "", "isIntegratedEnergy", "0", "wiringUrl", "");
                r.store().getAsJsonArray("users").add(u);
                r.server().save("users");
                r.server().save("companies");
                r.server().save("home");
                r.server().save("water_gas");
            }
            return obj("uid", Req.str(u, "uid"), "userName", Req.str(u, "name"), "userpassword", Req.str(u, "password"));
        });
        // 修改密码: the old password must match.
        for (String action : new String[]{"user_resetPwd", "user_SetBackWebPwd"})
            s.register("userResetPwdService3", action, r -> {
                if (!Req.str(r.login(), "password").equals(r.p("ypwd"))) throw new Req.Fail("旧密码错误");
                r.login().addProperty("password", r.p("pwd"));
                sub(data(r), "changedPwd").addProperty(r.user(), "1");
                r.server().save("users");
                return null;
            });
        s.register("plusAdaptation3", "isInitialPwd", r -> obj("isInitial",
                data(r).getAsJsonArray("initialPwd").contains(r.login().get("name")) && !sub(data(r), "changedPwd").has(r.user()) ? "1" : "0"));
        s.register("outLoginService3", "out_login", r -> null);

        // 集团 / 集成商首页: totals, charts and the company table of the group's or the organisation's companies.
        s.register("PlusAdaptation", "getCompanyListInGroup", r -> {
            JsonArray list = new JsonArray();
            for (String id : companies(r, "group", r.uid())) list.add(companyRow(r, id));
            return obj("datalist", list);
        });
        s.register("PlusAdaptation", "getGroupHomeInfo", r -> {
            List<String> ids = companies(r, "group", r.uid());
            Meter m = total(r, ids);
            YearMonth ym = YearMonth.from(Meter.now());
            LocalDateTime now = Meter.now(), year = Meter.now().toLocalDate().withDayOfYear(1).atStartOfDay();
            JsonObject o = charts(m);
            o.add("electricSurvey", obj("electricFir", month(m, ym), "electricSec", month(m, ym.minusMonths(1)),
                    "electricThi", month(m, ym.minusMonths(2))));
            o.add("peakLoad", obj("loadMonth", demand(m, ym.atDay(1).atStartOfDay(), now), "loadYear", demand(m, year, now),
                    "loadPre", demand(m, year.minusYears(1), year)));
            o.add("groupInfo", groupInfo(r, ids));
            return o;
        });
        s.register("PlusAdaptation", "getCompanyListInDsm", r -> {
            JsonArray list = new JsonArray();
            List<String> groups = new ArrayList<>();
            for (String id : companies(r, "orgid", r.p("orgid"))) {
                String g = Req.str(r.server().company(id), "group");
                if (g.isEmpty()) list.add(companyRow(r, id));
                else if (!groups.contains(g)) {
                    groups.add(g);
                    list.add(row(r, g, "1", groupName(r, g), companies(r, "group", g)));
                }
            }
            return obj("datalist", list);
        });
        s.register("PlusAdaptation", "getJCSHomeInfo", r -> {
            List<String> ids = companies(r, "orgid", r.p("orgid"));
            Meter m = total(r, ids);
            YearMonth ym = YearMonth.from(Meter.now());
            JsonObject o = charts(m);
            o.add("electricSurvey", obj("electricMonth", month(m, ym), "electricPreMonth", month(m, ym.minusMonths(1))));
            o.add("peakLoad", obj("loadMonth", demand(m, ym.atDay(1).atStartOfDay(), Meter.now()),
                    "loadPreMonth", demand(m, ym.minusMonths(1).atDay(1).atStartOfDay(), ym.atDay(1).atStartOfDay())));
            o.add("groupInfo", groupInfo(r, ids));
            return o;
        });

        // 首页: banners and the figures of each tab's header, the integrated-energy totals.
        s.register("appMenuService", "getAdvertBannerInfo", r -> {
            JsonObject c = r.company(), banners = data(r).getAsJsonObject("banners");
            JsonArray list = new JsonArray();
            for (JsonElement e : banners.has(r.p("ac")) ? banners.getAsJsonArray(r.p("ac")) : banners.getAsJsonArray("default")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("bannerImage", r.server().baseUrl() + "/files/" + Req.str(b, "bannerImage"));
                b.addProperty("bannerUrl", r.server().baseUrl() + "/wechat/" + Req.str(b, "bannerUrl"));
                list.add(b);
            }
            // The alarms the exception lists show for the same days; a water / gas tab (type = its dtype) counts its medium of WaterGasArea.
            String type = r.p("type");
            JsonObject medium = type.isEmpty() ? null : WaterGasArea.medium(r, type);
            int warn = CenterArea.scan(CenterArea.elecMeters(r, r.uid()), CenterArea.ELEC, r.day("sdt"), r.day("edt")).size();
            LocalDateTime month = YearMonth.from(Meter.now()).atDay(1).atStartOfDay();
            int all = c.getAsJsonArray("totalMeters").size(), top = all, flowWarn = warn;
            double coal = r.total().energy(month, Meter.now()) * 0.1229;
            if (medium != null) {
                all = WaterGasArea.meters(medium).size();
                top = (int) WaterGasArea.meters(medium).stream().filter(m -> Req.str(m, "parent").isEmpty()).count();
                coal = WaterGasArea.use(WaterGasArea.total(medium), month, Meter.now())
                        * Double.parseDouble(Req.str(WaterGasArea.data(r).getAsJsonObject("coal"), Req.str(medium, "kind")));
                flowWarn = CenterArea.scan(CenterArea.flowMeters(r, r.uid(), type, false), CenterArea.FLOW, r.day("sdt"), r.day("edt")).size();
            }
            JsonObject exam = WaterGasArea.data(r).getAsJsonObject("examStart").has(r.uid()) ? WaterGasArea.exam(r) : null; // 电力体检's own result
            return obj("bannerList", list, "rc", capacity(c), "tfn", c.getAsJsonArray("transformers").size(),
                    "meterCnt", c.getAsJsonArray("meters").size(), "warnCnt", warn,
                    "meterSum", top, "conversion", f2(coal / 1000), "waterOrGasCnt", all, "waterOrGasWarnCnt", flowWarn,
                    "lastExamScore", exam == null ? "用电适应性测试" : Req.str(exam, "score") + "分",
                    "lastExamDesc", exam == null ? "暂无体检记录" : Req.str(exam, "problemItemCount").equals("0") ? "各项指标达标"
                            : Req.str(exam, "problemItemCount") + "项待改进",
                    "servicePhone", Req.str(data(r), "servicePhone"));
        });
        s.register("plusAdaptation3", "getFirstPageTotalData", r -> {
            Meter m = r.total();
            YearMonth ym = YearMonth.from(Meter.now());
            LocalDateTime now = Meter.now(), year = Meter.now().toLocalDate().withDayOfYear(1).atStartOfDay();
            LocalDateTime[] from = {ym.atDay(1).atStartOfDay(), ym.minusMonths(1).atDay(1).atStartOfDay(), year}, to = {now, from[0], now};
            double[] cost = new double[3], prod = new double[3];
            JsonArray list = new JsonArray();
            // Electricity from the company's meters, water and gas from its media in WaterGasArea (the screens they open).
            for (JsonElement e : data(r).getAsJsonArray("energies")) {
                JsonObject en = e.getAsJsonObject(), medium = Req.str(en, "id").isEmpty() ? null : WaterGasArea.medium(r, Req.str(en, "id"));
                String unit = medium == null ? "kWh" : Req.str(medium, "unit");
                double price = Double.parseDouble(Req.str(en, "price"));
                double[] dose = new double[3];
                for (int i = 0; i < 3; i++) {
                    dose[i] = medium == null ? m.energy(from[i], to[i]) : WaterGasArea.use(WaterGasArea.total(medium), from[i], to[i]);
                    cost[i] += dose[i] * price;
                }
                list.add(obj("id", Req.str(en, "id"), "type", Req.str(en, "type"), "name", Req.str(en, "name"),
                        "curDesc", "本月用量(" + unit + ")", "doseCurMonth", f2(dose[0]),
                        "lastDesc", "上月用量(" + unit + ")", "doseLastMonth", f2(dose[1])));
            }
            double perKwh = Double.parseDouble(Req.str(data(r), "productPerKwh"));
            for (int i = 0; i < 3; i++) prod[i] = Math.floor(m.energy(from[i], to[i]) * perKwh);
            return obj("servicePhone", Req.str(data(r), "servicePhone"), "curMonthCost", f2(cost[0]), "lastMonthCost", f2(cost[1]),
                    "yearMonthCost", f2(cost[2]), "curMonthProduct", (long) prod[0], "lastMonthProduct", (long) prod[1],
                    "curYearProduct", (long) prod[2], "curMonthUnitProCost", f2(cost[0] / Math.max(1, prod[0])),
                    "lastMonthUnitProCost", f2(cost[1] / Math.max(1, prod[1])), "curYearUnitProCost", f2(cost[2] / Math.max(1, prod[2])), "list", list);
        });
        s.register("appMenuService", "getHomeFloatLayerInfo", r -> {
            JsonObject f = sub(data(r), "floatLayers").getAsJsonObject(r.uid());
            if (f == null) return obj("toPage", "", "type", "", "imgUrl", "-");
            return obj("toPage", Req.str(f, "toPage"), "type", Req.str(f, "type"), "imgUrl", r.server().baseUrl() + "/files/" + Req.str(f, "imgUrl"));
        });
        // 企业通知: each notice until the user closes it.
        s.register("plusAdaptation3", "getCompanyMessage", r -> {
            JsonArray list = new JsonArray();
            JsonObject closed = sub(data(r), "closedMessages");
            JsonArray mine = sub(data(r), "messages").getAsJsonArray(r.uid());
            for (JsonElement e : mine == null ? new JsonArray() : mine) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                if (closed.has(r.user() + "/" + Req.str(m, "mid"))) continue;
                if (Req.str(m, "jt").equals("1")) m.addProperty("url", r.server().baseUrl() + "/wechat/" + Req.str(m, "url"));
                if (!Req.str(m, "type").equals("0"))
                    m.addProperty("mes", Base64.getEncoder().encodeToString(Files.readAllBytes(
                            r.server().dataDir().resolve("files").resolve(Req.str(m, "mes")))));
                list.add(m);
            }
            return list;
        });
        s.register("plusAdaptation3", "setCompanyMessageCount", r -> {
            sub(data(r), "closedMessages").addProperty(r.user() + "/" + r.p("mid"), Meter.now().toString());
            r.server().save("home");
            return null;
        });
        s.register("hbAppMenuService", "statisticsHomeMenu", r -> {
            JsonObject n = sub(sub(data(r), "statistics"), r.user());
            n.addProperty(r.p("fuctionId"), (n.has(r.p("fuctionId")) ? n.get(r.p("fuctionId")).getAsInt() : 0) + 1);
            return null;
        });

        // 签到: once a day, 5 points into the user's points history (CenterArea's data).
        s.register("userScoreService3", "sign", r -> {
            JsonObject all = sub(CenterArea.data(r), "scores");
            if (!all.has(r.user())) all.add(r.user(), new JsonArray());
            JsonArray list = all.getAsJsonArray(r.user());
            int total = 0;
            boolean signed = false;
            for (JsonElement e : list) {
                total += Integer.parseInt(Req.str(e.getAsJsonObject(), "scoreNum"));
                signed |= Req.str(e.getAsJsonObject(), "source").equals("每日签到") && Req.str(e.getAsJsonObject(), "time").startsWith(Meter.now().toLocalDate().toString());
            }
            if (signed) return obj("cd", "0", "msg", "今天已经签到过了", "point", total);
            list.add(obj("scoreNum", "5", "source", "每日签到", "time", Meter.now().withNano(0).toString().replace('T', ' ')));
            r.server().save("center");
            return obj("cd", "1", "msg", "签到成功，积分+5", "point", total + 5);
        });

        // 推送: the channel of each user, the push switch and the read marks of pushed messages.
        // getUserInfo is CenterArea's personal info plus the push switch and the company's alarm tip.
        s.register("userService3", "getUserInfo", r -> {
            JsonObject p = CenterArea.person(r).deepCopy(), tip = sub(data(r), "tips").getAsJsonObject(r.uid());
            p.addProperty("receivePushMsgFlg", sub(data(r), "pushOff").has(r.user())
                    && sub(data(r), "pushOff").get(r.user()).getAsBoolean() ? "0" : "1");
            if (tip != null) tip.entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
            return p;
        });
        s.register("baiduPushService", "updChannelId", r -> {
            sub(data(r), "channels").addProperty(r.user(), r.p("channelId"));
            return null;
        });
        s.register("userService3", "setReceivePushMsgRole", r -> {
            sub(data(r), "pushOff").addProperty(r.user(), r.p("flg").equals("0"));
            r.server().save("home");
            return obj("cd", "1");
        });
        s.register("baiduPushService", "updPushMsgCheckState", r -> {
            JsonObject m = sub(data(r), "pushMessages").getAsJsonObject(r.p("id"));
            if (m == null) throw new Req.Fail("没有该消息");
            m.addProperty("checked", "1");
            return obj("cd", "1");
        });

        // 版本更新: the version the stand-in holds and where to download it.
        s.register("VersionCheckService", "jcsVersionCheck", r -> {
            JsonObject v = data(r).getAsJsonObject("version");
            long size = Files.size(r.server().dataDir().resolve("files").resolve(Req.str(v, "file")));
            return obj("code", Req.str(v, "code"), "size", String.format(Locale.ROOT, "%.2f", size / 1048576.0),
                    "downUrl", r.server().baseUrl() + "/apps/" + Req.str(v, "file"), "dest", Req.str(v, "dest"));
        });

        // 应用中心: the catalogue (all / most installed / newest), the carousel and each user's installed apps.
        s.register("applicationService3", "getApplicationInfo", r -> {
            List<JsonObject> apps = new ArrayList<>();
            for (JsonElement e : data(r).getAsJsonArray("apps"))
                if (AppCentreArea.published(e.getAsJsonObject()) != null) apps.add(app(r, AppCentreArea.published(e.getAsJsonObject())));
            if (r.p("type").equals("1")) apps.sort((a, b) -> Integer.parseInt(Req.str(b, "instalNum")) - Integer.parseInt(Req.str(a, "instalNum")));
            if (r.p("type").equals("2")) apps.sort((a, b) -> Req.str(b, "updateTime").compareTo(Req.str(a, "updateTime")));
            JsonArray list = new JsonArray();
            apps.forEach(list::add);
            return obj("appList", list);
        });
        s.register("RecommendAppService", "app_recommended", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data(r).getAsJsonArray("apps"))
                if (AppCentreArea.published(e.getAsJsonObject()) != null) list.add(obj("appImage", r.server().baseUrl() + "/files/" + Req.str(e.getAsJsonObject(), "appImage"),
                        "appDetailUrl", Req.str(e.getAsJsonObject(), "appId")));
            return obj("appList", list);
        });
        s.register("AddUserAppService", "user_addApp", r -> {
            JsonObject inst = sub(data(r), "installed");
            if (!inst.has(r.user())) inst.add(r.user(), new JsonArray());
            JsonArray mine = inst.getAsJsonArray(r.user());
            if (!mine.contains(new JsonPrimitive(r.p("appId")))) mine.add(r.p("appId"));
            r.server().save("home");
            return null;
        });
        s.register("DeleteAppService", "user_deleteApp", r -> {
            JsonArray mine = sub(data(r), "installed").getAsJsonArray(r.user());
            if (mine == null || !mine.remove(new JsonPrimitive(r.p("appId")))) throw new Req.Fail("未安装该应用");
            r.server().save("home");
            return null;
        });
    }
}
