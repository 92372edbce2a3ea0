// Stand-in for the platform SDK's role report kinds, which is not rebuilt here.
package com.obvifen.commonsdk;

public enum GAME_ACTION {
    ENTER_SERVER, CREATE_ROLE, ROLE_LEVEL_UP
}
