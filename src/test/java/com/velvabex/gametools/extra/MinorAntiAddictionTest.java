/*
 * A 10-year-old user passes the ID check and is shown the minors' agreement. After declining it,
 * the user is either let play or, outside the allowed hour, offered the choice to exit or verify
 * again.
 */
package com.velvabex.gametools.extra;

import static org.junit.Assert.assertEquals;

import com.velvabex.gametools.GTCore;
import com.velvabex.gametools.Game;
import com.velvabex.gametools.JavaScriptProxy;
import com.velvabex.gametools.R;
import com.velvabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MinorAntiAddictionTest {
    @Test
    public void aMinorIsToldTheLimitsAndOutsideTheHourOfferedExitOrReverification() throws Exception {
        List<String> js = Game.start();
        JavaScriptProxy.setUserId("kid");
        Host.settle();
        // BASIC_ISO_DATE gives yyyyMMdd, so "110101" plus 8 digits plus "1234" is 18 characters
        // with the birth date at characters 7 to 14, which is where GameServer reads it.
        String birth = LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE);
        AntiAddictionTest.submit(Game.dialog(), "小明", "110101" + birth + "1234");

        assertEquals(GTCore.getInstance().getGameActivity().getString(R.string.young_agreement), Game.text(R.id.content));
        int shown = ShadowDialog.getShownDialogs().size();
        Game.click(R.id.disagree);
        Game.awaitPosted(shown + 1);

        LocalDateTime now = LocalDateTime.now();
        DayOfWeek day = now.getDayOfWeek();
        // Mirrors GameServer.authData. DayOfWeek puts FRIDAY, SATURDAY and SUNDAY last, so >=
        // FRIDAY covers those three days, and a minor may play only during hour 20.
        boolean allowed = now.getHour() == 20 && day.compareTo(DayOfWeek.FRIDAY) >= 0;
        assertEquals(allowed ? shown : shown + 1, ShadowDialog.getShownDialogs().size());
        if (!allowed) {
            assertEquals("退出游戏", Game.text(R.id.disagree));
            // Choosing to verify again pauses the game and reopens the auth dialog.
            Game.click(R.id.agree);
            assertEquals("cc.game.pause()", js.get(js.size() - 1));
            assertEquals(R.id.name_input, Game.dialog().findViewById(R.id.name_input).getId());
        }
    }
}
