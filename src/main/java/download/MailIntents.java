package download;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;

public class MailIntents {

    public static boolean paused;
    public static boolean enabled;

    public static boolean ready;
    public static Context appContext;

    public static Intent createEmailIntent(final MailTo url) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // getTo is wrapped in an array because EXTRA_EMAIL takes a String array, even for one
        // recipient.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{url.getTo()});
        intent.putExtra(Intent.EXTRA_TEXT, url.getBody());
        intent.putExtra(Intent.EXTRA_SUBJECT, url.getSubject());
        // EXTRA_CC takes a String array too; a link without CC leaves it null.
        intent.putExtra(Intent.EXTRA_CC, url.getCc() != null ? new String[]{url.getCc()} : null);
        // message/rfc822 restricts the chooser to apps that handle email messages.
        intent.setType("message/rfc822");
        return intent;
    }


    /**
     * Used to enable/disable email intents.
     *
     * @param enabled True if (Java) email intents should be allowed, false, otherwise.
     */
    public static synchronized void setEnabled(final boolean enabled) {
        // Only writes the flag; createEmailIntent does not read it.
        MailIntents.enabled = enabled;
    }

}
