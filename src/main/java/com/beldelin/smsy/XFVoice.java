/*
 * Wraps a cloud speech recognizer for Mandarin dictation, turning either dialog-driven speech or
 * stored 16-bit PCM files into text. EnableXunFei must run first to build the listeners and create
 * the recognizer and dialog, and setDataDir sets the voice-data and log directories that pcm2Txt
 * and the log use. IatStart clears the previous session, applies setParam, then either shows the
 * dialog or starts listening for audio pushed through writeAudio; pcm2Txt feeds a whole file that
 * way and then stops listening. Results arrive asynchronously in recognizerListener, which builds
 * m_strIatResultAll and calls OnIatFinished on the last result or an error, so callers poll
 * isRecognizeFinished, isAllRecognized and getIatResultAll.
 */
package com.beldelin.smsy;

import android.app.Activity;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class XFVoice {

    /**
     * Sent as "appid=" plus this value to SpeechUtility.createUtility inside EnableXunFei, so it
     * must be set before that call.
     */
    public static String xfvoice_android_appid = "YOUR_APP_ID";
    private static int sampleRateInHz = 16000;
    private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    String app_tag = "xfvoice";

	/**
	 * Null until EnableXunFei(act, true) runs and again after destroy; setParam and writeAudio use
	 * it without a null check whenever the platform is enabled.
	 */
	private SpeechRecognizer mIat;									// 语音识别对象
    private RecognizerDialog iatDialog;                             // 语音识别Dialog
    /**
     * Applied by setParam only on the non-dialog path.
     */
    private String mEngineType = SpeechConstant.TYPE_CLOUD;			// 引擎类型

	// 听写结果
	String m_strIatResultAll = "";
    boolean m_bDebugVolume = false;
    /**
     * Overwritten on every volume callback, whether or not volume logging is on.
     */
    int m_iVolume = 0;
	
	private InitListener mInitListener;
	private RecognizerListener recognizerListener;
	private RecognizerDialogListener recognizerDialogListener;
    /**
     * Finished true with all-recognized false means the session ended in an error or failed to
     * start.
     */
    boolean m_isRecognizeFinished = false;
    boolean m_isAllRecognized = false;
    /**
     * Set once and never cleared, so a second enable, even after destroy, does not create the SDK
     * objects again.
     */
    boolean m_bXunFeiInitOnce = false;
	
	/**
	 * Set by setDataDir to "<dir>/voicedata/"; for example setDataDir("/data/x") gives
	 * "/data/x/voicedata/", and pcm2Txt("42") then reads "/data/x/voicedata/42.pcm".
	 */
	String m_strVoiceDatDir; //语音数据目录.
    /**
     * Defaults to true; when false, the methods that touch the SDK return early or do nothing.
     */
    boolean m_bEnableXunFei = true;

    String m_strLogsDir;//日志目录
    String m_strLogFilePath;//绝对路径。

    public void EnableDebugVolume(boolean bEnable) {
        m_bDebugVolume = bEnable;
    }

    public XFVoice() {
    }

    //语音平台是否开启。
    public void EnableXunFei(Activity act,boolean bEnable) {

        ShowDbgInfo("ver 201603151809.EnableXunFei :" + (bEnable?"Enable":"Disabled"));

        // Stored before the init guard, so disabling still takes effect after a first
        // initialization.
        m_bEnableXunFei = bEnable;
        if(m_bEnableXunFei) {

            if(m_bXunFeiInitOnce)
            {
                ShowDbgInfo("EnableXunFei already initiated!");
                return;
            }

            // Marked before the SDK objects are created, so a failed creation is not retried on a
            // later call.
            m_bXunFeiInitOnce = true;

            ShowDbgInfo("EnableXunFei XunFeiInitOnce.");

            // The SDK objects are created with a Looper on the calling thread; one prepared here is
            // quit again once creation is done.
            boolean prepared = Looper.myLooper() == null;
            if (prepared) {
                Looper.prepare();
            }

            // The listeners must exist before createRecognizer and the dialog below, because
            // mInitListener is passed to both and the others are handed over in IatStart.
            InitRecognizerListener();//创建听写监听。

            InitRecognizerDialog();

            XFInitListener();

            // The utility has to be created with the app id before any recognizer or dialog can be
            // created.
            SpeechUtility.createUtility(act, "appid=" + xfvoice_android_appid);

            mIat = SpeechRecognizer.createRecognizer(act, mInitListener);
            iatDialog = new RecognizerDialog(act, mInitListener);

            if (prepared) {
                Looper.myLooper().quit();
            }
        }

    }

    //是否全部识别成功。
    public boolean isAllRecognized(){
        return m_isAllRecognized;
    }

    /**
     * Called from the SDK callbacks and from the start and missing-file failures; success is true
     * only when the last result arrived.
     */
    void OnIatFinished(boolean bSuccess)
    {
        ShowDbgInfo("xfvoice OnIatFinished sucess:"+(bSuccess?"success":"failed")+",IatResultAll:"+m_strIatResultAll);
        m_isRecognizeFinished = true;
        m_isAllRecognized = bSuccess;
    }

    //是否已完成识别。
    public boolean isRecognizeFinished(){
        return m_isRecognizeFinished;
    }

    //获取识别结果。
    public String getIatResultAll(){
        return m_strIatResultAll;
    }

    /**
     * Returns the SDK's code, or 0 when disabled; it is only meaningful after IatStart(false),
     * which sets the audio source to externally written data.
     */
    int writeAudio(byte[] vData,int iLenData)
    {
        if(m_bEnableXunFei)
            return mIat.writeAudio(vData,0,iLenData);//写入音频数据进行识别。
        else
            return  0;
    }

    public void IatCancel() {
        showTip("IatCancel.");
        reset();
    }

    /**
     * Returns -5 when startListening fails and SUCCESS otherwise, including when disabled or when
     * the dialog is shown.
     */
    public int IatStart(boolean bUseDialog)
    {
        showTip("xfvoice IatStart.m_bEnableXunFei:"+(m_bEnableXunFei?"Yes":"No"));

        // Cancels any running session and clears the flags and text, so a stale result cannot be
        // read as this session's.
        reset();

        if(m_bEnableXunFei) {

            setParam(bUseDialog);//设置参数。
            if (bUseDialog) {
                // The dialog listener only logs results, so on this path the polled result fields
                // are not filled.
                iatDialog.setListener(recognizerDialogListener);
                iatDialog.show();

            } else {
                int ret = mIat.startListening(recognizerListener);
                if (ret != ErrorCode.SUCCESS)
                {
                    showTip("IatStart failed." + "听写失败,错误码：" + ret);
                    OnIatFinished(false);
                    return  -5;
                }
                else {
                    showTip("IatStart ok.");
                }
            }

        }
        return ErrorCode.SUCCESS;
    }

    public void IatStop() {
        showTip("IatStop.");

        // Reset also clears the accumulated text, so any result must be read with getIatResultAll
        // before stopping.
        reset();

	}

    void ShowDbgInfo(String strDbg){
        LogWriter.writeLog2("Dbg:"+strDbg);
    }

    void InitRecognizerDialog()
    {
        if(!m_bEnableXunFei)
        {
            ShowDbgInfo("XFInitListener !InitRecognizerDialog.");
            return ;
        }
        recognizerDialogListener = new RecognizerDialogListener()
        {
            public void onResult(RecognizerResult results, boolean islast)
            {
                // Parsed text is logged only, not added to m_strIatResultAll.
                String strText = JsonParser.parseIatResult(results.getResultString());
                if(islast)
                {
                    showTip("iat result Last:"+strText);
                }
                else{
                    showTip("iat result:" + strText);
                }
            }
            public void onError(SpeechError error)
            {
                showTip(error.getPlainDescription(true));
            }};
    }

    void InitRecognizerListener()
    {
        if(!m_bEnableXunFei)
        {
            ShowDbgInfo("XFInitListener !InitRecognizerListener.");
            return ;
        }


        recognizerListener = new RecognizerListener() {

            @Override
            public void onBeginOfSpeech() {
                showTip("iat 开始说话");
            }

            @Override
            public void onEndOfSpeech() {
                showTip("iat 结束说话");
            }

            @Override
            public void onEvent(int eventType, int param1, int param2, Bundle bundle) {

            }

            @Override
            public void onError(SpeechError error) {
                showTip("iat RecognizerListener SpeechError:" + error.getPlainDescription(true));
                // Any error ends the session as a failure; text received before it stays in
                // m_strIatResultAll.
                OnIatFinished(false);
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                String text = JsonParser.parseIatResult(results.getResultString());

                // Partial results are concatenated, so the final value is the whole utterance once
                // isLast arrives.
                m_strIatResultAll += text;

                if (isLast) {
                    showTip("iat 解析：结束:"+m_strIatResultAll);
                    OnIatFinished(true);
                }
                else{
                    showTip("iat 解析：部分返回。"+m_strIatResultAll);
                }
            }

            @Override
            public void onVolumeChanged(int volume) {
                if(m_bDebugVolume) {
                    ShowDbgInfo("当前正在说话，音量大小：" + volume);
                }
                m_iVolume = volume;

            }
        };
    }

    /*
    Vad后端点检测。设置参数中的vad_eos参数的时间长度，则内核认为后端点已经出现，
    在说话结束后，识别引擎中止录音，返回云端结果。
    */
    void setParam(boolean bUseDialog)
    {
        if(!m_bEnableXunFei) {
            ShowDbgInfo("XFInitListener !setParam.");
            return;
        }

        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);

        if(!bUseDialog) {
            // 设置听写引擎
            mIat.setParameter(SpeechConstant.DOMAIN, "iat");

            mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        }

        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "2000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");
        if( bUseDialog ) {
            // The voice directory already ends with "/", so this path contains a doubled
            // separator; it is null if setDataDir was not called.
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, m_strVoiceDatDir+"/wavaudioyy.pcm");
        }
        else {
            // 外部写入音频
            mIat.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
        }
        mIat.setParameter(SpeechConstant.ASR_DWA, "1");
    }

	void showErr(String strTip)
    {
        LogWriter.writeLog2("showErr:"+strTip);
    }

    public void destroy()
    {
        LogWriter.writeLog2("xfvoice destroying.");
        // mIat is nulled here but the init guard stays set, so no recognition calls may follow
        // destroy.
        if(m_bEnableXunFei && null != mIat){
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
            mIat = null;
        }
    }

    void showTip(final String str)
	{
        LogWriter.writeLog2("Tip:"+str);
	}

    public void init(Activity act)
    {
        ShowDbgInfo("xfvoice init xx.");

    }

    public void setDataDir(String str)
    {
        // Both directories are created if absent and then given a trailing "/", which pcm2Txt
        // relies on when appending the file name.
        m_strVoiceDatDir = str+"/voicedata";
        File fileTDir = new File(m_strVoiceDatDir);
        if(!fileTDir.exists())
            fileTDir.mkdirs();

        m_strVoiceDatDir+="/";


        m_strLogsDir = str+"/logs";
        File fileLogDir = new File(m_strLogsDir);
        if(!fileLogDir.exists())
            fileLogDir.mkdirs();

        m_strLogsDir+="/";
        m_strLogFilePath = m_strLogsDir+"xunfeivoice.log";
        // Opened only after the logs directory exists, and before the debug line so that line goes
        // to the new file.
        LogWriter.open(m_strLogFilePath, true);

        ShowDbgInfo("xfvoice setDataDir:"+str);
    }

    /**
     * Returns 0 when disabled, the negative IatStart code, -1 for a missing file, and 0 otherwise
     * even if reading failed; the text arrives later through the listener.
     */
    int pcm2Txt(final String strVoiceId)
    {
        showTip("pcm2Txt start:"+strVoiceId);
        if(!m_bEnableXunFei) {
            return 0;
        }

        int ret = IatStart(false);//for pcm 2 txt.

        if(ret < 0)
        {
            showTip(String.format("pcm2Txt iat start err voiceid:%s ret:%d.", strVoiceId, ret));
            return  ret;
        }

        //这里开始读取录音文件。
        String strAudioFilePath = m_strVoiceDatDir+""+strVoiceId+".pcm";
        ShowDbgInfo(String.format("pcm2Txt strAudioFilePath:%s", strAudioFilePath));
        File fTst = new File(strAudioFilePath);
        if(!fTst.exists())
        {
            ShowDbgInfo(String.format("pcm2Txt not exites.strAudioFilePath:%s",strAudioFilePath));
            // Marks the session finished so pollers stop waiting, although listening was already
            // started above.
            OnIatFinished(false);
            return -1;
        }

        int iLenTotal = 0;

        try {
            FileInputStream fIn = new FileInputStream(strAudioFilePath);
            // available() on a file stream gives its remaining length, used here to size one
            // buffer for the whole file.
            iLenTotal = fIn.available();
            byte[] vBytesAll = new byte[iLenTotal];

            DataInputStream dIn = new DataInputStream(new BufferedInputStream(fIn));
            dIn.read(vBytesAll);
            dIn.close();

            int iRet = mIat.writeAudio(vBytesAll,0,vBytesAll.length);

            ShowDbgInfo(String.format("writeAudio len:%d iRet:%d",vBytesAll.length,iRet));
        }
        catch(Exception ex){
            LogWriter.writeLog2("pcm2Txt exception:"+ex.toString());
        }
        // Runs even after a read exception, telling the engine no more audio follows so it can
        // return the final result.
        mIat.stopListening();

        ShowDbgInfo(String.format("pcm2Txt all written.iLenTotal:%d strAudioFilePath:%s",iLenTotal,strAudioFilePath));

        return 0;
    }

    /**
     * The init callback only logs the code; a failed init changes no flags.
     */
    void XFInitListener() {
        if(!m_bEnableXunFei)
        {
            ShowDbgInfo("XFInitListener !m_bEnableXunFei.");
            return ;
        }

        // 显示讯飞的初始化回调信息。
        mInitListener = new InitListener()
        {
            @Override
            public void onInit(int code)
            {
                if (m_bEnableXunFei) {
                    ShowDbgInfo("SpeechRecognizer init() code = " + code);
                    if (code != ErrorCode.SUCCESS) {
                        ShowDbgInfo("初始化失败,错误码：" + code);
                    }
                }
            }
        };
    }

    void reset()
    {
        // Flags are cleared before cancel, so callbacks from the cancelled session can still set
        // them again afterwards.
        m_isRecognizeFinished = false;
        m_isAllRecognized = false;
        m_strIatResultAll = "";

        if(m_bEnableXunFei && null != mIat){
            mIat.cancel();
            if(mIat.isListening())
                mIat.stopListening();
        }
    }
}
