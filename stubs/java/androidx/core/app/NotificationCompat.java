// Replacement for androidx.core's NotificationCompat: hands each call on to
// android.app.Notification.Builder and Notification.InboxStyle.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public final class NotificationCompat {

    public static final int PRIORITY_DEFAULT = Notification.PRIORITY_DEFAULT;
    public static final int PRIORITY_LOW     = Notification.PRIORITY_LOW;

    public static class Builder {
        private final Notification.Builder b;

        public Builder(Context context, String channelId) {
            b = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) { b.setSmallIcon(icon); return this; }
        public Builder setContentTitle(CharSequence title) { b.setContentTitle(title); return this; }
        public Builder setContentText(CharSequence text) { b.setContentText(text); return this; }
        public Builder setOngoing(boolean ongoing) { b.setOngoing(ongoing); return this; }
        public Builder setAutoCancel(boolean autoCancel) { b.setAutoCancel(autoCancel); return this; }
        public Builder setColor(int argb) { b.setColor(argb); return this; }
        public Builder setPriority(int priority) { b.setPriority(priority); return this; }
        /**
         * A null style throws NullPointerException here, whereas NotificationCompat's setStyle
         * accepts null.
         */
        public Builder setStyle(InboxStyle style) { b.setStyle(style.style); return this; }
        public Notification build() { return b.build(); }
    }

    public static class InboxStyle {
        private final Notification.InboxStyle style = new Notification.InboxStyle();

        public InboxStyle addLine(CharSequence line) {
            style.addLine(line);
            return this;
        }
    }
}
