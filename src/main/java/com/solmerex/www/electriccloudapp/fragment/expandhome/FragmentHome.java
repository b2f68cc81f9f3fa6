/*
 * Shows the home page summary: six cost and output totals plus a list of power-source rows, all
 * filled from one request built in getFirstPageTotalData. onCreateView binds the views and
 * attaches a HomeAdapter before it starts the request, so the success callback can push both the
 * text values and the row list through initValue. Each row's two clickable areas call back into
 * systemView or consumptionView through HomeAdapter.ClickType. Those methods turn the row's type
 * code into extras for TopMainActivity or TotalElectricActivity. A static instance field lets
 * callers reuse one fragment until SetInstanceNull clears it.
 */
package com.solmerex.www.electriccloudapp.fragment.expandhome;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lib.utils.myutils.app.BaseActivity;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.TopMainActivity;
import com.solmerex.www.electriccloudapp.acty.total.TotalElectricActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends Fragment implements HomeAdapter.ClickType{

    /**
     * Read by newInstance and overwritten in onCreateView, so it holds the fragment whose view was
     * built last, even one created without newInstance.
     */
    private static FragmentHome instance;
    private TextView curMonthCost, yearMonthCost, curMonthProduct,
                        curYearProduct, curMonthUnitProCost, curYearUnitProCost;
    private ListView energyListView;

    private HomeAdapter homeAdapter;
    /**
     * Set by a cast in onCreateView, so the host must be a BaseActivity; the request helper, the
     * uid and the phone preference all come from it.
     */
    private BaseActivity context;
    /**
     * Holds the last response that parsed; it stays null until the first good reply.
     */
    private TotalDataBean totalDataBean;

    /**
     * Returns the cached fragment when there is one, so repeated calls give the same object; after
     * SetInstanceNull the next call builds a new one.
     */
    public static FragmentHome newInstance() {
        if(instance == null) instance = new FragmentHome();
        return instance;
    }
    public static void SetInstanceNull() { instance = null; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        context = (BaseActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        curMonthCost = view.findViewById(R.id.cur_month_cost);
        yearMonthCost = view.findViewById(R.id.year_month_cost);
        curMonthProduct = view.findViewById(R.id.cur_month_product);
        curYearProduct = view.findViewById(R.id.cur_year_product);
        curMonthUnitProCost = view.findViewById(R.id.cur_month_unit_procost);
        curYearUnitProCost = view.findViewById(R.id.cur_year_unit_procost);
        energyListView = view.findViewById(R.id.energy_list);
        // The adapter is attached before the request starts so that initValue, run from the
        // callback, has an adapter to hand the rows to.
        homeAdapter = new HomeAdapter(context, this);
        energyListView.setAdapter(homeAdapter);
        getFirstPageTotalData();
        return view;
    }

    /**
     * Requests the home totals for the stored uid. When the reply has state 1, it parses the
     * result object into TotalDataBean and shows it. The isCache flag is not checked, so cached
     * and fresh replies take the same path, and each reply that arrives overwrites what the one
     * before it showed.
     */
    public void getFirstPageTotalData() {
        context.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
                @Override
                public Map<String, String> getParam() {
                    Map<String, String> params = new HashMap<>();
                    params.put("modal", "plusAdaptation3");
                    params.put("action", "getFirstPageTotalData");
                    // Falls back to an empty string when the stored value comes back null, so the
                    // uid parameter is never null.
                    params.put("uid", context.userSPF.getString("uid", "")!= null? context.userSPF.getString("uid", "") : "");
                    return params;
                }
            }).setNeedToast(true)
                .setNeedLoading(false)
                .setNeedCache(true)
                .setSuccessCallBack(new BaseActivity.SuccessCallBack() {
                @Override
                public void success(String response, boolean isCache) {
                    try {
                        Log.e("jia", "getTotalData=" + response);
                        JSONObject object = new JSONObject(response);
                        // Comparing the toString form accepts state sent as the number 1 or as the
                        // string "1"; any other value leaves the screen unchanged. A missing state
                        // or result key throws JSONException, which the outer catch only prints.
                        if(object.get("state").toString().equals("1")) {
                            JSONObject jsonObject = object.getJSONObject("result");
                            Gson gson = new Gson();
                            try {
                                // A Gson failure, the store of servicePhone under "phone", or
                                // initValue throwing are all caught and logged by the inner catch. Values
                                // already on screen then stay. commit() writes the preference
                                // synchronously.
                                totalDataBean = gson.fromJson(jsonObject.toString(), TotalDataBean.class);
                                context.baseSPF.edit().putString("phone", totalDataBean.getServicePhone()).commit();
                                initValue(totalDataBean);
                            }catch (Exception e) {
                                Log.e("jia", "getTotalData parse failed", e);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).setErrorCallBack(new BaseActivity.ErrorCallBack() {
                // A failed request resets nothing, so whatever values are already on screen stay.
                @Override
                public void error() {
                }
            }).toQuery();
    }

    /**
     * Copies six totals into their TextViews exactly as sent, with no formatting, then hands the
     * row list to the adapter, which shows zero rows for a null list.
     */
    private void initValue(TotalDataBean totalDataBean) {
        curMonthCost.setText(totalDataBean.getCurMonthCost());
        yearMonthCost.setText(totalDataBean.getYearMonthCost());
        curMonthProduct.setText(totalDataBean.getCurMonthProduct());
        curYearProduct.setText(totalDataBean.getCurYearProduct());
        curMonthUnitProCost.setText(totalDataBean.getCurMonthUnitProCost());
        curYearUnitProCost.setText(totalDataBean.getCurYearUnitProCost());
        homeAdapter.setPowerSourceBeans(totalDataBean.getList());
    }

    /**
     * Opens TopMainActivity with the row's code as a String type, its id under dtype, and its
     * name. TELEGRAM and any unlisted code send all three as empty strings. WATER sends its name
     * but the fixed id "0" in place of the row's own id. Example: a COAL row with id "12" and
     * curDesc "Coal(t)" sends dtype "12", type "4", name and unit "t".
     */
    @Override
    public void systemView(PowerSourceBean powerSourceBean) {
        Intent intent = new Intent();
        String type = "";
        String id = "";
        String name = "";
        intent.setClass(context, TopMainActivity.class);
        if (powerSourceBean.getType().equals(PowerSourceBean.TYPE.TELEGRAM)) {
            // this type passes empty extras
        } else if (powerSourceBean.getType().equals(PowerSourceBean.TYPE.COAL)) {
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
            type = PowerSourceBean.TYPE.COAL;
        } else if (powerSourceBean.getType().equals(PowerSourceBean.TYPE.OIL)) {
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
            type = PowerSourceBean.TYPE.OIL;
        } else if (powerSourceBean.getType().equals(PowerSourceBean.TYPE.GAS)) {
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
            type = PowerSourceBean.TYPE.GAS;
        } else if (powerSourceBean.getType().equals("6")) {
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
            type = "6";
        } else if (powerSourceBean.getType().equals("7")) {
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
            type = "7";
        } else if (powerSourceBean.getType().equals("8")) {
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
            type = "8";
        } else if(powerSourceBean.getType().equals(PowerSourceBean.TYPE.WATER)) {
            name = powerSourceBean.getName();
            type = PowerSourceBean.TYPE.WATER;
            id = "0";
        }

        intent.putExtra("unit", getUnit(powerSourceBean.getCurDesc()));
        intent.putExtra("dtype", id);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * Opens TotalElectricActivity with an int type whose numbering differs from the string codes.
     * COAL "4" becomes 1, OIL "3" becomes 2, TELEGRAM "5" becomes 3, GAS "2" becomes 4, and
     * "6"–"8" keep their number. WATER keeps 0 but still sends id and name. TELEGRAM sends its name
     * but a null id; unlisted codes send null id and name.
     */
    @Override
    public void consumptionView(PowerSourceBean powerSourceBean) {
        Intent intent = new Intent();
        int type = 0;
        String name = null;
        String id = null;
        intent.setClass(context, TotalElectricActivity.class);
        if (powerSourceBean.getType().equals(PowerSourceBean.TYPE.TELEGRAM)) {
            type = 3;
            name = powerSourceBean.getName();
        } else if (powerSourceBean.getType().equals(PowerSourceBean.TYPE.COAL)) {
            type = 1;
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
        } else if (powerSourceBean.getType().equals(PowerSourceBean.TYPE.OIL)) {
            type = 2;
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
        } else if (powerSourceBean.getType().equals(PowerSourceBean.TYPE.GAS)) {
            type = 4;
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
        } else if (powerSourceBean.getType().equals(PowerSourceBean.TYPE.WATER)) {
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
        } else if (powerSourceBean.getType().equals("6")) {
            type = 6;
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
        } else if (powerSourceBean.getType().equals("7")) {
            type = 7;
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
        } else if (powerSourceBean.getType().equals("8")) {
            type = 8;
            id = powerSourceBean.getId();
            name = powerSourceBean.getName();
        }
        // Unlike systemView, the id goes under the key id rather than dtype and type is an int, so
        // the two target screens read differently shaped extras.
        intent.putExtra("unit", getUnit(powerSourceBean.getCurDesc()));
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * Returns the text between the last '(' and the next ')' in curDesc. For example, "Power(kWh)"
     * splits into ["Power", "kWh)"]; the last part splits to ["kWh"], giving "kWh". Text with no
     * '(' comes back whole up to any ')', so "Total" gives "Total". A null curDesc throws inside
     * the try and yields "". So does "x()", whose last part ")" splits to an empty array.
     */
    public String getUnit(String curDesc) {
        try {
            String[] split = curDesc.split("\\(");
            String[] split1 = split[split.length - 1].split("\\)");
            return split1[0];
        }catch (Exception e) {

        }
        return "";
    }
}
