/*
 * Holds one process-wide flag saying whether the language is Chinese, and returns the first or the
 * second of two texts accordingly. The four other lookup methods only delegate to select.
 */
package com.renletro.i18n;

import android.content.Context;

import java.util.Locale;

/**
 * Picks the Chinese or the English text of a message by the device language.
 */
public class LocalizedMessages {

    private static LocalizedMessages instance;
    /**
     * Until init runs, the language comes from the default locale at the moment the instance is
     * created.
     */
    private boolean chinese = Locale.getDefault().getLanguage().equals("zh");

    private LocalizedMessages() {
    }

    public static synchronized LocalizedMessages getInstance() {
        if (instance == null) {
            instance = new LocalizedMessages();
        }
        return instance;
    }

    /** Takes the language from the context's configuration. */
    public void init(Context context) {
        // Uses the first locale of the configuration's list, so any zh variant such as zh-TW
        // counts as Chinese; getLocales needs API level 24.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        chinese = locale.getLanguage().equals("zh");
    }

    public String select(String zh, String en) {
        return chinese ? zh : en;
    }

    public String get(String zh, String en) {
        return select(zh, en);
    }

    public String localize(String zh, String en) {
        return select(zh, en);
    }

    public String translate(String zh, String en) {
        return select(zh, en);
    }

    public String getText(String zh, String en) {
        return select(zh, en);
    }
}
