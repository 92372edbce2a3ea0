// Stand-in for the platform SDK's role report, which is not rebuilt here.
package com.obvifen.commonsdk;

public class UserData {
    public GAME_ACTION type;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String roleCTime;
    public String userId;
    public String userName;
    public String serverId;
    public String serverName;
}
