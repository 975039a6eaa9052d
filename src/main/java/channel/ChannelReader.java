package channel;

import android.content.Context;

import com.c3733.sdk.utils.AppConfigUtils;

/**
 * Reads the launch channel that packaging writes into the installed APK as a text entry.
 */
public final class ChannelReader {
    private static final String CHANNEL_ENTRY = "META-INF/channel";

    /**
     * Returns null when the APK has no channel entry or the entry is blank.
     */
    public static String getChannel(Context context) {
        String channel = AppConfigUtils.readZipEntry(context.getApplicationInfo().sourceDir, CHANNEL_ENTRY);
        if (channel == null || channel.trim().isEmpty()) {
            return null;
        }
        return channel.trim();
    }
}
