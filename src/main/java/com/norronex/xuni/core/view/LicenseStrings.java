/*
 * Returns the five license status messages in Japanese when the default locale's language is ja,
 * and in English otherwise. Both arrays keep the same order, so a caller can index either one the
 * same way; the last entry holds a {0} placeholder for the remaining day count.
 */
package com.norronex.xuni.core.view;

import java.util.Locale;

@SuppressWarnings("SpellCheckingInspection")
class LicenseStrings {

    static String[] getMessages()
    {
        Locale locale = Locale.getDefault();
        String[] msgs;
        // Only the language code is compared, so every Japanese region variant selects the first
        // array.
        if (locale.getLanguage().equals("ja")) {

            msgs = new String[]
                    {
                            "Xuni ライセンスキーが無効か見つかりません。ライセンスの詳細については http://www.vendor.example/jp/licensing でご確認ください。",
                            "Xuni ライセンスキーの有効期間が終了しました新しいキーでアプリケーションをリビルドしてください。",
                            "Xuni のトライアル期間が終了しました。",
                            "Xuni ライセンスは有効です。",
                            "このアプリケーションは Xuni のトライアル版を使用してビルドされています。トライアル期間はあと {0} 日です。"
                    };
        }
        else
        {
            msgs = new String[]
                    {
                            "The Xuni license key is invalid or missing. See http://www.vendor.example/licensing for more information.",
                            "The Xuni license key has expired. Please rebuild the app with a new key.",
                            "Your Xuni trial has expired.",
                            "Your Xuni license is valid.",
                            "This app was built using an evaluation copy of Xuni. You have {0} days remaining."
                    };
        }
        return msgs;
    }
}
