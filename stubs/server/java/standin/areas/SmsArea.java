// Stand-in for the SMS gateway behind the app's cloud server: issues verification codes, prints each to the
// log and keeps the latest one per phone (10 minutes) in the store, where actions check codes sent back.
package standin.areas;

import com.google.gson.JsonObject;
import standin.Area;
import standin.Req;
import standin.StandInServer;

import java.security.SecureRandom;

public class SmsArea implements Area {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The code sent last (the host's steps type it as "@sms"). */
    public static volatile String last;

    @Override
    public void register(StandInServer s) {
        s.registerPublic("VerificationCodeService", "experience_verificationCode", r -> {
            String phone = r.p("phoneNum").trim();
            if (!phone.matches("1\\d{10}")) throw new Req.Fail("请输入正确的手机号");
            JsonObject o = new JsonObject();
            o.addProperty("code", send(r, phone));
            return o;
        });
    }

    /** Sends a new code to the phone: keeps it and writes it to the log. */
    public static String send(Req r, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject sent = new JsonObject();
        sent.addProperty("code", code);
        sent.addProperty("at", System.currentTimeMillis());
        codes(r).add(phone, sent);
        System.out.println("[stand-in] SMS to " + phone + ": 验证码 " + code);
        return last = code;
    }

    /** The code was used: it is no longer valid. */
    public static void used(Req r, String phone) { codes(r).remove(phone); }

    private static JsonObject codes(Req r) {
        if (!r.store().has("smsCodes")) r.store().add("smsCodes", new JsonObject());
        return r.store().getAsJsonObject("smsCodes");
    }

    /** The code last sent to the phone within 10 minutes, or null. */
    public static String code(Req r, String phone) {
        JsonObject sent = codes(r).getAsJsonObject(phone);
        return sent == null || System.currentTimeMillis() - sent.get("at").getAsLong() > 600_000 ? null
                : sent.get("code").getAsString();
    }
}
