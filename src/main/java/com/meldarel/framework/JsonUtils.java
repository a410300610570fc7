/*
 * Converts server JSON text into app model objects and builds the single-field payload sent with
 * requests. Every Gson-based method goes through one shared instance from getGI, created on first
 * use. The list parsers each build a TypeToken for an ArrayList of one model type, because a plain
 * Class cannot carry the element type past erasure. No method here catches Gson's errors:
 * malformed text reaches the caller as Gson's unchecked syntax exception, and null or empty text
 * makes fromJson return null. Only parse2String uses org.json, and it falls back to a default
 * value instead of throwing.
 */
package com.meldarel.framework;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldarel.model.Ad;
import com.meldarel.model.AddressBean;
import com.meldarel.model.Ambitusbean;
import com.meldarel.model.Aroundclassone;
import com.meldarel.model.Body;
import com.meldarel.model.Buildinglistbean;
import com.meldarel.model.Bxtypebean;
import com.meldarel.model.City;
import com.meldarel.model.Discusslistbean;
import com.meldarel.model.Disease;
import com.meldarel.model.Fix;
import com.meldarel.model.Good;
import com.meldarel.model.Goodsbean;
import com.meldarel.model.HomeSmallbean;
import com.meldarel.model.Homelistbean;
import com.meldarel.model.HotlineBean;
import com.meldarel.model.MyAddress;
import com.meldarel.model.News;
import com.meldarel.model.Noticebean;
import com.meldarel.model.Noticelistbean;
import com.meldarel.model.Order;
import com.meldarel.model.Panicbuybean;
import com.meldarel.model.PaySetbean;
import com.meldarel.model.Propertylistbean;
import com.meldarel.model.Propertypaybean;
import com.meldarel.model.Propertyyearbean;
import com.meldarel.model.RoomListbean;
import com.meldarel.model.ShopListBean;
import com.meldarel.model.Shopappraisebean;
import com.meldarel.model.Shopbean;
import com.meldarel.model.ShoppingTypeBean;
import com.meldarel.model.Symptom;
import com.meldarel.model.SystemMessage;
import com.meldarel.model.UnitlistBean;
import com.meldarel.model.Vaccine;
import com.meldarel.ui.FragItem;

import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Filled lazily by getGI and then shared by every Gson call in this class, so a configuration
     * change made where it is built affects all parsers at once.
     */
    private static Gson gson;

    /**
     * Private, so the class is used only through its static helpers.
     */
    private JsonUtils() {
    }

    /**
     * Builds the Gson on a call that finds the field null and returns the stored instance on later
     * calls.
     */
    public static Gson getGI() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Reads a flat JSON object into String keys and values, e.g. {"a":"1"} gives a map with a=1.
     * The anonymous TypeToken subclass keeps the HashMap<String, String> type that erasure would
     * otherwise lose.
     */
    public static HashMap<String, String> parse2HashMap(String json) {
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return getGI().fromJson(json, type);
    }

    /**
     * Binds a JSON object onto an instance of the given class. It suits only non-generic targets,
     * because a Class carries no type arguments.
     */
    public static <T> T parse2Obj(String json, Class<T> b) {
        return getGI().fromJson(json, b);
    }
    /**
     * Returns the value of the top-level key o as text: {"o":"abc"} gives abc. Malformed JSON or
     * an object without o throws JSONException inside, and the method returns the string 0
     * instead.
     */
    public static String parse2String(String json) {
    	try {
    		JSONObject object = new JSONObject(json);
    		return object.getString("o");
        } catch (JSONException e) {
                e.printStackTrace();
        }
    	return "0";
    }
    /**
     * Wraps the whole request map as one JSON string under the single key json, e.g. {id=3}
     * becomes {json={"id":3}}. The input map is left unchanged, and the new map is logged before
     * it is returned.
     */
    public static HashMap<String, Object> toJsonParams(HashMap<String, Object> params) {
        HashMap<String, Object> jsonparams = new HashMap<String, Object>();
        jsonparams.put("json", getGI().toJson(params));
        Log.i("framework", jsonparams.toString());
        return jsonparams;
    }
    /**
     * Expects a top-level JSON array and binds each element onto a FragItem; the list parsers
     * below follow the same pattern with other element types.
     */
    public static ArrayList<FragItem> parse2FragItem(String json) {
    	 Type type = new TypeToken<ArrayList<FragItem>>(){}.getType();
    	 return JsonUtils.getGI().fromJson(json, type);
    }
    public static ArrayList<Member> parse2DeptMemberList(String json) {
    	 Type type = new TypeToken<ArrayList<Member>>(){}.getType();
    	 return JsonUtils.getGI().fromJson(json, type);
    }
    /**
     * An empty array [] yields an empty list, while null or empty text yields null, so callers
     * must check before iterating.
     */
    public static ArrayList<City> parse2CitysList(String json) {
    	 Type type = new TypeToken<ArrayList<City>>(){}.getType();
    	 return JsonUtils.getGI().fromJson(json, type);
    }
    public static ArrayList<AddressBean> parse2AddressList(String json) {
   	 Type type = new TypeToken<ArrayList<AddressBean>>(){}.getType();
   	 return JsonUtils.getGI().fromJson(json, type);
    }
    /**
     * JSON keys with no matching field in Buildinglistbean are skipped by Gson, and fields missing
     * from the JSON keep their Java default values.
     */
    public static ArrayList<Buildinglistbean> parse2LouList(String json) {
   	 Type type = new TypeToken<ArrayList<Buildinglistbean>>(){}.getType();
   	 return JsonUtils.getGI().fromJson(json, type);
    }
    public static ArrayList<UnitlistBean> parse2unitList(String json) {
     	 Type type = new TypeToken<ArrayList<UnitlistBean>>(){}.getType();
     	 return JsonUtils.getGI().fromJson(json, type);
      }
    public static ArrayList<RoomListbean> parse2roomList(String json) {
     	 Type type = new TypeToken<ArrayList<RoomListbean>>(){}.getType();
     	 return JsonUtils.getGI().fromJson(json, type);
      }
    /**
     * Gives the same result as parse2AdList below, since both decode an array of Ad with the
     * shared Gson.
     */
    public static ArrayList<Ad> parseAdList(String json) {
    	Type type = new TypeToken<ArrayList<Ad>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    public static ArrayList<Ad> parse2AdList(String json) {
    		Type type = new TypeToken<ArrayList<Ad>>(){}.getType();
    		return JsonUtils.getGI().fromJson(json, type);
}
    public static ArrayList<News> parse2NewsList(String json) {
		Type type = new TypeToken<ArrayList<News>>(){}.getType();
		return JsonUtils.getGI().fromJson(json, type);
}
    public static ArrayList<HotlineBean> parse2HotlineBeanList(String json) {
		Type type = new TypeToken<ArrayList<HotlineBean>>(){}.getType();
		return JsonUtils.getGI().fromJson(json, type);
}
    public static ArrayList<Body> parse2BodyList(String json) {
		Type type = new TypeToken<ArrayList<Body>>(){}.getType();
		return JsonUtils.getGI().fromJson(json, type);
}
    public static ArrayList<Symptom> parse2SymptomList(String json) {
		Type type = new TypeToken<ArrayList<Symptom>>(){}.getType();
		return JsonUtils.getGI().fromJson(json, type);
}
    public static ArrayList<Disease> parse2DiseaseList(String json) {
		Type type = new TypeToken<ArrayList<Disease>>(){}.getType();
		return JsonUtils.getGI().fromJson(json, type);
}
    /**
     * Has no parse2 prefix but decodes an array of Vaccine the same way as the other list parsers.
     */
    public static ArrayList<Vaccine> vaccine(String json) {
		Type type = new TypeToken<ArrayList<Vaccine>>(){}.getType();
		return JsonUtils.getGI().fromJson(json, type);
}
    public static ArrayList<SystemMessage> parse2SysMsgList(String json) {
		Type type = new TypeToken<ArrayList<SystemMessage>>(){}.getType();
		return JsonUtils.getGI().fromJson(json, type);
}

    public static ArrayList<Discusslistbean> parse2SysDisList(String json) {
    	Type type = new TypeToken<ArrayList<Discusslistbean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    //缴费记录
    public static ArrayList<PaySetbean> parse2PayList(String json) {
    	Type type = new TypeToken<ArrayList<PaySetbean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    //公告
    public static ArrayList<Noticelistbean> parse2NoticeList(String json) {
    	Type type = new TypeToken<ArrayList<Noticelistbean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    //物业公告
    public static ArrayList<Propertylistbean> parse2PropertyList(String json) {
    	Type type = new TypeToken<ArrayList<Propertylistbean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    /**
     * Gson builds a fresh ArrayList on each call, so a caller may modify the returned list without
     * affecting later parses.
     */
    public static ArrayList<Propertyyearbean> parse2propertyyearList(String json) {
    	Type type = new TypeToken<ArrayList<Propertyyearbean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<Propertypaybean> parse2propertypayList(String json) {
    	Type type = new TypeToken<ArrayList<Propertypaybean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<ShopListBean> parse2pShopList(String json) {
    	Type type = new TypeToken<ArrayList<ShopListBean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<ShoppingTypeBean> parse2pShoptypeList(String json) {
    	Type type = new TypeToken<ArrayList<ShoppingTypeBean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<Goodsbean> parse2pGoodsList(String json) {
    	Type type = new TypeToken<ArrayList<Goodsbean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<Good> parse2GoodList(String json) {
    	Type type = new TypeToken<ArrayList<Good>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<MyAddress> myAddress(String json) {
    	Type type = new TypeToken<ArrayList<MyAddress>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    /**
     * A top-level JSON object instead of an array makes Gson throw rather than return a
     * one-element list.
     */
    public static ArrayList<Order> parse2OrderList(String json) {
    	Type type = new TypeToken<ArrayList<Order>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<Panicbuybean> parse2panicList(String json) {
    	Type type = new TypeToken<ArrayList<Panicbuybean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    //周边一级分类列表
    public static ArrayList<Aroundclassone> parse2oneList(String json) {
    	Type type = new TypeToken<ArrayList<Aroundclassone>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<Bxtypebean> parse2bxList(String json) {
    	Type type = new TypeToken<ArrayList<Bxtypebean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    /**
     * An array element that is JSON null becomes a null entry in the returned list, so code
     * iterating the result must allow for it.
     */
    public static ArrayList<Fix> parse2FixList(String json) {
    	Type type = new TypeToken<ArrayList<Fix>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<Shopbean> parse2ShopList(String json) {
    	Type type = new TypeToken<ArrayList<Shopbean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<Ambitusbean> parse2AmbitusList(String json) {
    	Type type = new TypeToken<ArrayList<Ambitusbean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<Shopappraisebean> parse2shopappraisList(String json) {
    	Type type = new TypeToken<ArrayList<Shopappraisebean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<Homelistbean> parse2homeList(String json) {
    	Type type = new TypeToken<ArrayList<Homelistbean>>(){}.getType();
    	return JsonUtils.getGI().fromJson(json, type);
    }
    
    public static ArrayList<HomeSmallbean> parse2homesmallList(String json) {
   	    Type type = new TypeToken<ArrayList<HomeSmallbean>>(){}.getType();
         return JsonUtils.getGI().fromJson(json, type);
    }
    
    /**
     * Like every list parser here, it relies only on the TypeToken for the element type, so JSON
     * field names must match the Noticebean fields for values to be filled.
     */
    public static ArrayList<Noticebean> parse2noticelList(String json) {
   	    Type type = new TypeToken<ArrayList<Noticebean>>(){}.getType();
         return JsonUtils.getGI().fromJson(json, type);
    }
}
