/*
 * Checks how the game's role info reaches the AiQu SDK, read back from the SDK's "wsdk" log lines.
 * It also checks that exiting the app first shows a confirm dialog, which the negative button
 * closes.
 */
package com.velvabex.aiqu.aiquadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.velvabex.gametools.Game;
import com.velvabex.gametools.JavaScriptProxy;
import com.velvabex.gametools.extra.SDKManager;
import com.velvabex.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AiquSdkAdapterTest {
    /**
     * Role JSON template, filled in order with the area name, area id and level.
     */
    private static final String ROLE = "{\"gameArea\":\"%s\",\"gameAreaId\":\"%s\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"%s\"}";

    /**
     * Parses the "wsdk" log line at the given index after its "setRoleInfo " prefix.
     */
    private static JSONObject sentRole(int index) throws Exception {
        return new JSONObject(ShadowLog.getLogsForTag("wsdk").get(index).msg.substring("setRoleInfo ".length()));
    }

    @Test
    public void roleInfoReachesTheSdkAndExitAsksFirst() throws Exception {
        Game.start();
        // With an empty area name, the area id "7" fills both the server name and the server id,
        // and level "-1" is sent as "1".
        SDKManager.reportGameRoleInfo(String.format(ROLE, "", "7", "-1"));
        JSONObject role = sentRole(0);
        assertEquals("7", role.getString("serverName"));
        assertEquals("7", role.getString("serverId"));
        assertEquals("1", role.getString("roleLevel"));
        SDKManager.reportGameRoleInfo(String.format(ROLE, "East", "", "3"));
        // With an empty area id, the area name is used as the server id.
        assertEquals("East", sentRole(1).getString("serverId"));

        SDKManager.reportGameRoleInfo(String.format(ROLE, "", "", "3"));
        // With both fields empty nothing reaches the SDK; an error starting with "角色信息上报异常" is
        // logged instead.
        assertEquals(2, ShadowLog.getLogsForTag("wsdk").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("_[K]_爱趣").stream().filter(l -> l.msg.startsWith("角色信息上报异常")).findFirst().get().type);

        JavaScriptProxy.exitApplication();
        Host.settle();
        AlertDialog exit = (AlertDialog) Game.dialog();
        assertTrue(exit.isShowing());
        // The negative button closes the exit dialog.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertFalse(exit.isShowing());
    }
}
