/*
 * Wraps the private "setting_note" preferences with typed getters and setters for a token, three
 * plan strings, a max count and a week value, plus a chat history kept as one string. setChatData
 * turns each ChatModel into JSON with Gson and joins the pieces with a fixed separator.
 * getChatData splits on that same separator under the same key and parses each piece back.
 */
package com.cydevio.chatgpt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydevio.chatgpt.model.ChatModel;

import java.util.ArrayList;
import java.util.Arrays;

public class SharedPref {

    private SharedPreferences sharedPreferences;
    /**
     * One editor from the constructor is reused by every setter, and each setter calls apply so
     * the write is queued asynchronously.
     */
    private SharedPreferences.Editor editor;

    private Context context;

    public SharedPref(Context context){
        this.context = context;
        sharedPreferences = context.getSharedPreferences("setting_note", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public String getToken(){
        return sharedPreferences.getString("token","");
    }

    public void setToken(String token){
        editor.putString("token",token);
        editor.apply();
    }

    public String getPlan1(){
        return sharedPreferences.getString("plan1","");
    }

    public void setPlan1(String plan1){
        editor.putString("plan1",plan1);
        editor.apply();
    }

    public String getPlan2(){
        return sharedPreferences.getString("plan2","");
    }

    public void setPlan2(String plan2){
        editor.putString("plan2",plan2);
        editor.apply();
    }

    public String getPlan3(){
        return sharedPreferences.getString("plan3","");
    }

    public void setPlan3(String plan3){
        editor.putString("plan3",plan3);
        editor.apply();
    }

    public Integer getMaxAllowed(){
        return sharedPreferences.getInt("max",0);
    }

    public void setMaxAllowed(Integer max){
        editor.putInt("max",max);
        editor.apply();
    }

    public Integer getDateWeek(){
        // When unset this returns 32, not 0.
        return sharedPreferences.getInt("dateWeek",32);
    }

    public void setDateWeek(Integer dateWeek){
        editor.putInt("dateWeek",dateWeek);
        editor.apply();
    }

    /**
     * An unset key gives an empty string, which TextUtils.split turns into an empty array, so the
     * list is empty rather than holding one blank entry.
     */
    public ArrayList<String> getListString(String key){
        return new ArrayList<String>(Arrays.asList(TextUtils.split(sharedPreferences.getString(key, ""), "‚‗‚")));
    }

    public ArrayList<ChatModel> getChatData(){
        Gson gson = new Gson();
        ArrayList<String> stringList = getListString("ChatModel");
        ArrayList<ChatModel> chatModels = new ArrayList<>();
        for (String chatModel : stringList){
            chatModels.add(gson.fromJson(chatModel, ChatModel.class));
        }
        return chatModels;
    }

    public void setChatData(ArrayList<ChatModel> newChat){
        Gson gson = new Gson();
        ArrayList<String> strings = new ArrayList<>();
        for (ChatModel chatModel : newChat){
            strings.add(gson.toJson(chatModel));
        }
        String[] myStringList = strings.toArray(new String[strings.size()]);
        // An empty list joins to an empty string, which getListString later reads back as no
        // entries.
        editor.putString("ChatModel",TextUtils.join("‚‗‚", myStringList)).apply();
    }
}
