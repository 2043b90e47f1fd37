/*
 * Gives a uni web page place suggestions for a typed keyword. callAppFunc reads the callback ID
 * and the keyword from the argument array and starts an asynchronous AMap input-tips query. Its
 * listener turns each tip that has coordinates into a LocationBean, serialises the list as a JSON
 * array and sends it to the page through that callback ID.
 */
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AndroidBridge extends StandardFeature {

    private static JSONArray tempArray;

    public void callAppFunc(IWebview iWebview, JSONArray array) {
        //uni.callAppFunc 参数1 ：uni 回调函数ID，参数2：搜索关键字
        //拿到第一个参数 ，这个是uni那边给的回调函数id
        tempArray = array;
        //回调函数id1
        final String callBackID = array.optString(0);
        // optString gives an empty string when the second argument is missing, so an empty keyword
        // still goes to the query.
        String data = array.optString(1).trim();
        //开始调取接口，发送请求
        InputtipsQuery inputquery = new InputtipsQuery(data, "深圳");
        // Results arrive later in the listener, not as a return value of this method.
        Inputtips inputTips = new Inputtips(iWebview.getActivity(), inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                Log.i("onGetInputtips: ",String.valueOf(tipList)+rCode);
                // Any other code or a null list sends nothing back, so the page's callback never
                // fires.
                if (rCode == 1000 && tipList != null) {
                   JSONArray array = new JSONArray();
                    List<LocationBean> locationBeans = new ArrayList<LocationBean>();
                    for (int i = 0; i < tipList.size(); i++) {
                        Tip tips = tipList.get(i);
                        // Tips without a point are dropped, so the result can be shorter than
                        // tipList or empty.
                        if (tips.getPoint() == null) {
                            continue;
                        }
                        LocationBean bean= new LocationBean();
                        bean.lat = tips.getPoint().getLatitude();
                        bean.lng = tips.getPoint().getLongitude();
                        bean.keyword = tips.getName();
                        // The tip's name goes to keyword and its district goes to title.
                        bean.title = tips.getDistrict();
                        locationBeans.add(bean);
                    }
                    //回调函数id1，回调数据
                    JSUtil.execCallback(iWebview, callBackID, JSON.toJSONString(locationBeans), JSUtil.OK, false);
                }
            }
        });
        //开始请求
        inputTips.requestInputtipsAsyn();

    }


    /**
     * fastjson writes each bean as a JSON object with the lng, lat, title and keyword fields.
     */
    public class LocationBean{

        public double lng;
        public double lat;

        public String title;
        public String keyword;


    }



}
