package com.valvivio.video.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机通讯录：读取联系人，上传到服务器匹配好友。
 * 号码统一为 "区号_号码"（区号取 ApiConstant.VALUE_COUNTRY_CODE），与账号绑定的手机号格式相同。
 */
public class ContactsHelper {

    private static final String TAG = "ContactsHelper";
    /**
     * 未注册的联系人，列表中显示邀请
     */
    private static final int TYPE_INVITE = 1;

    private static ContactsHelper sInstance;

    private ContactsHelper() {
    }

    public static synchronized ContactsHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ContactsHelper();
        }
        return sInstance;
    }

    /**
     * 读取通讯录（号码 -> 姓名，同一号码只保留一个）
     */
    private Map<String, String> queryContacts() {
        Map<String, String> contacts = new LinkedHashMap<>();
        ContentResolver resolver = YZBApplication.getApp().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = normalize(cursor.getString(1));
                if (!TextUtils.isEmpty(number) && !contacts.containsKey(number)) {
                    contacts.put(number, name == null ? "" : name);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "query contacts failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * 号码去掉非数字字符，加上区号
     */
    private static String normalize(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        if (TextUtils.isEmpty(digits)) {
            return "";
        }
        return ApiConstant.VALUE_COUNTRY_CODE + digits;
    }

    /**
     * 通讯录联系人列表
     */
    public List<UserEntity> getPhoneContactList() {
        List<UserEntity> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : queryContacts().entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("phone", entry.getKey());
            json.addProperty("contact_name", entry.getValue());
            UserEntity user = GsonUtil.fromJson(json.toString(), UserEntity.class);
            user.setType(TYPE_INVITE);
            list.add(user);
        }
        return list;
    }

    /**
     * 上传全部联系人：{"contacts":[{"name":"…","phone":"86_…"},…]}
     */
    public void uploadAllContacts() {
        Map<String, String> contacts = queryContacts();
        if (contacts.isEmpty()) {
            return;
        }
        JSONObject data = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, String> entry : contacts.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("name", entry.getValue());
                item.put("phone", entry.getKey());
                array.put(item);
            }
            data.put("contacts", array);
        } catch (JSONException e) {
            Logger.e(TAG, "build contacts failed", e);
            return;
        }
        YZBApplication app = YZBApplication.getApp();
        ApiHelper.getInstance(app).uploadPhoneContact(data, PhoneUtils.getDeviceId(app), new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "upload contacts success");
            }

            @Override
            public void onFailure(String message) {
                Logger.w(TAG, "upload contacts failed: " + message);
            }

            @Override
            public boolean showSystemErrorToast() {
                return false;
            }
        });
    }
}
