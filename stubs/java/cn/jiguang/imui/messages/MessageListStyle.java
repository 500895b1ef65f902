// Stand-in replacement for the Aurora IMUI messagelist library (cn.jiguang.imui), which no registry serves;
// written from this app's callers (ui/im), with only the members they call.
package cn.jiguang.imui.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Look of the message rows; the values the library uses when the layout sets no attributes. */
public class MessageListStyle {

    private final float density;
    private Drawable sendingProgressDrawable;
    private Drawable sendingIndeterminateDrawable;
    private int showSenderDisplayName = 0;
    private int showReceiverDisplayName = 1;
    private float dateTextSize = 12f;
    private int dateTextColor = 0xFF999999;
    private int avatarWidth;
    private int avatarHeight;
    private int avatarRadius;

    public MessageListStyle(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        avatarWidth = dp(40);
        avatarHeight = dp(40);
        avatarRadius = dp(4);
    }

    private int dp(float v) {
        return (int) (v * density + 0.5f);
    }

    public Drawable getSendingProgressDrawable() {
        return sendingProgressDrawable;
    }

    public Drawable getSendingIndeterminateDrawable() {
        return sendingIndeterminateDrawable;
    }

    /** 1 shows the sender's name above own messages. */
    public int getShowSenderDisplayName() {
        return showSenderDisplayName;
    }

    /** 1 shows the name above received messages. */
    public int getShowReceiverDisplayName() {
        return showReceiverDisplayName;
    }

    /** Text size of the time label, in sp. */
    public float getDateTextSize() {
        return dateTextSize;
    }

    public int getDateTextColor() {
        return dateTextColor;
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public int getAvatarRadius() {
        return avatarRadius;
    }

    public void setShowSenderDisplayName(int show) {
        this.showSenderDisplayName = show;
    }

    public void setShowReceiverDisplayName(int show) {
        this.showReceiverDisplayName = show;
    }
}
