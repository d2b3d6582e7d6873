/*
 * Text-to-speech controller held as a static singleton. The first speakPage runs the voice-data
 * check, and CheckDataCallback passes its result to onCheckResult, which creates INSTANCE with its
 * engine or shows the market dialog. Later speakPage calls walk the selection or cursor range with
 * SpeakingRangeVisitor, which feeds enqueue. speakNext speaks the head of two parallel pending
 * lists, and onUtteranceCompleted drops the head and moves on. Registered SpeechListeners hear
 * about each start and about the end or a clear.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class SpeechManager implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
    /**
     * Index 0 is null and is skipped by isSupportedLocale.
     */
    public static final Locale[] SUPPORTED_LOCALES = {null, Locale.ENGLISH, Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN, new Locale("es")};
    static SpeechManager INSTANCE;
    /**
     * Set through setQuickword. The constructor uses it as the Context and speakPage uses it for
     * the locale, so it must be set first.
     */
    static Quickword quickword;
    static Dialog marketDialog;
    /**
     * Static and shared; every access synchronizes on the set itself.
     */
    private final static HashSet<SpeechListener> listeners = new HashSet<SpeechListener>();
    /**
     * Parallel lists: entry i here goes with entry i of pendingTexts, and index 0 is the one being
     * spoken.
     */
    private ArrayList<Locale> pendingLocales;
    private ArrayList<String> pendingTexts;
    private TextToSpeech tts;
    private HashMap<String, String> speakParams;

    private SpeechManager() {
        this.pendingLocales = new ArrayList<Locale>();
        this.pendingTexts = new ArrayList<String>();
        this.speakParams = new HashMap<String, String>();
        // Engine setup finishes asynchronously and is reported to onInit.
        this.tts = new TextToSpeech(quickword, this);
        // Every utterance carries the id "end speak", which onUtteranceCompleted checks before
        // advancing.
        this.speakParams.put("utteranceId", "end speak");
    }

    private int checkLanguage(Locale id) {
        return this.tts.isLanguageAvailable(id);
    }

    public static void stopSpeaking() {
        if (INSTANCE != null && isSpeaking()) {
            INSTANCE.clearQueue();
        }
    }

    public static void onCheckResult(int resultCode) {
        // 1 is TextToSpeech.Engine.CHECK_VOICE_DATA_PASS; any other code leads to the market
        // dialog.
        if (resultCode == 1) {
            INSTANCE = new SpeechManager();
        } else {
            showMarketDialog();
        }
    }

    /**
     * Acts as a toggle. While speaking it clears the queue. With no engine it only starts the data
     * check, so a later call does the reading. Otherwise it queues text from the selection, or
     * starting at the cursor.
     */
    public static void speakPage(PageControl control) {
        if (INSTANCE != null && isSpeaking()) {
            INSTANCE.clearQueue();
        } else if (INSTANCE == null) {
            Intent check = new Intent();
            check.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
            // On API levels above 16-1, the check is limited to the current locale's three-letter
            // language code.
            if (Build.VERSION.SDK_INT > 15) {
                ArrayList<String> languages = new ArrayList<String>();
                languages.add(quickword.getTtsLocale().getISO3Language());
                check.putStringArrayListExtra("checkVoiceDataFor", languages);
            }
            quickword.getActivityResultHandler().startActivityForResult2(check, new CheckDataCallback());
        } else {
            Locale id = quickword.getTtsLocale();
            // If data is missing or the language is unsupported, the engine is shut down and
            // INSTANCE cleared, so the next call runs the check again.
            if (INSTANCE.checkLanguage(id) != TextToSpeech.LANG_MISSING_DATA && INSTANCE.checkLanguage(id) != TextToSpeech.LANG_NOT_SUPPORTED) {
                try {
                    TextPosition startPos;
                    TextPosition endPos = null;
                    if (control.getTextSelectionHandler().isActive()) {
                        TextPosition[] beginEnd = control.getTextSelectionHandler().getOrderedPositions();
                        startPos = beginEnd[0];
                        endPos = beginEnd[1];
                    } else {
                        startPos = control.getCursorController().getCursorPosition();
                    }
                    // The cursor offsets are read from the original positions; the visitor gets
                    // copies built with 0 together with these offsets.
                    int startOffset = startPos.getCursorPos();
                    int endOffset = (endPos != null) ? endPos.getCursorPos() : 0;
                    TextPosition adjustedStart = new TextPosition(startPos, 0);
                    TextPosition adjustedEnd = (endPos != null) ? new TextPosition(endPos, 0) : null;
                    TextPositionNode.walkBetween(control.getDocument(), new SpeakingRangeVisitor(adjustedStart, startOffset, adjustedEnd, endOffset, id), adjustedStart, endPos);
                } catch (Exception e) {
                }
            } else {
                INSTANCE.tts.shutdown();
                INSTANCE = null;
                showMarketDialog();
            }
        }
    }

    /** The texts still to be spoken, or null while no engine runs. */
    public static ReadAloudQueue getQueue() {
        return INSTANCE != null ? new ReadAloudQueue(INSTANCE.pendingLocales, INSTANCE.pendingTexts) : null;
    }

    public static void setQuickword(Quickword q) {
        quickword = q;
    }

    public static void addListener(SpeechListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static boolean isSpeaking() {
        // True while the engine talks or texts remain queued, so the gap between two utterances
        // also counts as speaking.
        return INSTANCE != null && INSTANCE.tts != null && INSTANCE.pendingLocales != null && ((INSTANCE.tts.isSpeaking()) || INSTANCE.pendingLocales.size() > 0);
    }

    /**
     * Matches with Locale.equals against entries 1 to 5. Locale.ENGLISH equals only plain "en", so
     * en_US and a null locale give false.
     */
    public static boolean isSupportedLocale(Locale locale) {
        boolean supported = true;
        for (int i = 1; i < SUPPORTED_LOCALES.length; i++) {
            if (!SUPPORTED_LOCALES[i].equals(locale)) {
                supported = false;
            } else {
                supported = true;
                break;
            }
        }
        return supported;
    }

    /**
     * Shown when no activity handles the market search; OK only closes it.
     */
    static void showMarketUnavailableDialog() {
        new AlertDialog.Builder(quickword)
            .setTitle(ResourceIds.getString("tts_market_title"))
            .setMessage(ResourceIds.getString("tts_market_unavailable"))
            .setPositiveButton(android.R.string.ok, new CloseClickListener())
            .create().show();
    }

    private static void showMarketDialog() {
        // Kept in marketDialog so both button listeners can dismiss it.
        marketDialog = new AlertDialog.Builder(quickword)
            .setTitle(ResourceIds.getString("tts_market_title"))
            .setMessage(ResourceIds.getString("tts_market"))
            .setPositiveButton(android.R.string.ok, new InstallDataClickListener())
            .setNegativeButton(android.R.string.cancel, new MarketDialogDismissListener())
            .create();
        marketDialog.show();
    }

    public static void shutdown() {
        // When speaking, clears the queue first so listeners get onSpeechFinished before the
        // engine is shut down.
        stopSpeaking();
        if (INSTANCE != null && INSTANCE.tts != null) {
            INSTANCE.tts.shutdown();
        }
        // With INSTANCE null, the next speakPage runs the data check again.
        INSTANCE = null;
    }

    public static void removeListener(SpeechListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            quickword.startTts();
        }
    }

    /**
     * Speaks only the head of the queue, and QUEUE_FLUSH drops anything the engine still holds. An
     * empty queue instead tells listeners that speaking has finished.
     */
    private synchronized void speakNext() {
        if (this.pendingLocales.size() > 0) {
            Locale id = pendingLocales.get(0);
            String text = pendingTexts.get(0);
            // The listener is set before each speak so that completion comes back to
            // onUtteranceCompleted.
            this.tts.setOnUtteranceCompletedListener(this);
            this.tts.setLanguage(id);
            this.tts.speak(text, TextToSpeech.QUEUE_FLUSH, this.speakParams);
            synchronized (listeners) {
                for (SpeechListener listener : listeners) {
                    if (listener != null) {
                        listener.onSpeechStarted();
                    }
                }
            }
        } else {
            synchronized (listeners) {
                for (SpeechListener listener : listeners) {
                    if (listener != null) {
                        listener.onSpeechFinished();
                    }
                }
            }
        }
    }

    /**
     * Empties both lists, stops the engine ignoring any error from stop(), and tells listeners
     * speaking finished.
     */
    private synchronized void clearQueue() {
        this.pendingLocales.clear();
        this.pendingTexts.clear();
        try {
            if (this.tts != null) {
                this.tts.stop();
            }
        } catch (Exception e) {
        }
        synchronized (listeners) {
            for (SpeechListener listener : listeners) {
                if (listener != null) {
                    listener.onSpeechFinished();
                }
            }
        }
    }

    /**
     * Only the item that makes the queue one long starts speech at once. Enqueueing A speaks it; B
     * then waits at index 1 until A's completion reaches it.
     */
    public final synchronized void enqueue(Locale dataId, String text) {
        this.pendingLocales.add(dataId);
        this.pendingTexts.add(text);
        if (this.pendingLocales.size() == 1) {
            speakNext();
        }
    }

    @Override
    public final synchronized void onUtteranceCompleted(String utteranceId) {
        // Only the "end speak" id advances the queue. Each list shrinks only if non-empty, so a
        // completion arriving after clearQueue removes nothing and speakNext reports finished.
        if (utteranceId.equals("end speak")) {
            if (this.pendingLocales.size() > 0) {
                this.pendingLocales.remove(0);
            }
            if (this.pendingTexts.size() > 0) {
                this.pendingTexts.remove(0);
            }
            speakNext();
        }
    }
}
