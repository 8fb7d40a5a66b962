/*
 * Wraps one TextToSpeech engine. It is created in the constructor and switched to Korean once
 * initialization reports anything but ERROR. speechText applies pitch and rate and speaks,
 * flushing anything queued. close shuts the engine down and nulls it, and the next speechText then
 * creates a new one.
 */
package com.telronor.app.litech365_b.module.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class CustomTextToSpeech
{
    public Context myContext = null;
    public TextToSpeech tts = null;

    public CustomTextToSpeech(Context m_ctx)
    {
        myContext = m_ctx;
        initTTs(m_ctx);
    }

    public void initTTs(Context ctx){

        // Initialization is asynchronous, so the language is set later inside onInit rather than
        // right after construction.
        tts = new TextToSpeech(ctx, new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {

                if(status != TextToSpeech.ERROR)
                {
                    tts.setLanguage(Locale.KOREAN);
                }
            }
        });
    }

    public void speechText(String spech_Text)
    {
        // Rate and pitch of 1.0 are the engine's normal values, and the engine is kept open
        // afterwards.
        speechText(spech_Text, 1.0F, 1.0F, false);
    }

    public void speechText(String spech_Text, float rate_val, float pitch_val, Boolean is_close_tts)
    {
        if(tts == null)
        {
            initTTs(myContext);
        }
        tts.setPitch(pitch_val);
        tts.setSpeechRate(rate_val);
        // QUEUE_FLUSH drops any utterance still pending, so the latest call always replaces
        // earlier ones.
        tts.speak(spech_Text,TextToSpeech.QUEUE_FLUSH, null);
        if(is_close_tts)
        {
            close();
        }
    }

    public void close()
    {
        // A second call does nothing because tts is already null.
        if(tts != null)
        {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }
}
