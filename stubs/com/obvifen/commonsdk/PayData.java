// Stand-in for the platform SDK's payment order, which is not rebuilt here.
package com.obvifen.commonsdk;

public class PayData {
    public int price;
    public int amount;
    public float exchange;
    public String roleId;
    public String roleName;
    public String userId;
    public String userName;
    public String serverId;
    public String serverName;
    public String moneyName;
    public String order;
    public String desc;
    public String extra;
}
