/*
 * Integer codes for platform SDK actions, with a static map that turns an action name received as
 * text into its code. Codes 1 to 16 are one run, and the agreement and age screens (1701 to 1703)
 * and online time (1801) sit in separate ranges. Callers look a name up in sHashMap and then
 * branch on the constant.
 */
package com.obvifen.x3dgame;

import java.util.HashMap;

public class PlatformSdkAction {
    public static final int Level_Change = 1;
    public static final int Role_Name = 2;
    public static final int Server_Id =3;
    public static final int Create_Role_Time=4;
    public static final int Show_Webus_Ques = 5;
    public static final int Show_Svip_Page= 6;
    public static final int Webus_Switch= 7;
    public static final int Show_Webus_Chat= 8;
    public static final int Action_Check_Anti = 9;
    public static final int Action_Open_Realview = 10;
    public static final int Action_Select_Server = 11;
    public static final int Level_Change_Action = 12;
    public static final int Action_Qd_On_Webus = 13;
    public static final int total_pay_quantity = 14;
    public static final int game_ext_static = 15;
    public static final int get_account_bindurl = 16;


    /**
     * The 17xx and 18xx values stay apart from the 1 to 16 run, so adding a code there cannot
     * collide with them.
     */
    public static final int Show_User_Agreement = 1701;
    public static final int Show_Age_Appropriate = 1702;
    public static final int Hide_Age_Appropriate =1703;
    public static final int User_Online_Time = 1801 ;


    /**
     * Filled in an instance initializer of an anonymous HashMap subclass when the class loads. A
     * name that is not a key returns null, and unboxing that null straight into an int throws a
     * NullPointerException.
     */
    public static HashMap<String, Integer> sHashMap = new HashMap<String, Integer>(){
        {
            put("Level_Change",Level_Change);
            put("Level_Change_Action",Level_Change_Action);
            put("Role_Name",Role_Name);
            put("Server_Id",Server_Id);
            put("Create_Role_Time",Create_Role_Time);
            put("Show_Webus_Ques",Show_Webus_Ques);
            put("Show_Svip_Page",Show_Svip_Page);
            put("Webus_Switch",Webus_Switch);
            put("Show_Webus_Chat",Show_Webus_Chat);
            put("Action_Check_Anti",Action_Check_Anti);
            put("Action_Open_Realview",Action_Open_Realview);
            put("Action_Select_Server",Action_Select_Server);
            put("Action_Qd_On_Webus",Action_Qd_On_Webus);
            put("total_pay_quantity",total_pay_quantity);
            put("game_ext_static",game_ext_static);
            put("get_account_bindurl",get_account_bindurl);

            put("Show_User_Agreement",Show_User_Agreement);
            put("Show_Age_Appropriate",Show_Age_Appropriate);
            put("Hide_Age_Appropriate",Hide_Age_Appropriate);
            // This key is lowercase, unlike the constant's name, and lookups are case-sensitive,
            // so "User_Online_Time" finds nothing.
            put("user_online_time",User_Online_Time);
        }
    };


}
