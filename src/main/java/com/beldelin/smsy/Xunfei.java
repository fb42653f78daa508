/*
 * Records 16 kHz mono 16-bit PCM from the microphone through a single static AudioRecord and
 * collects every chunk read in memory. It can also save each chunk to a per-id .pcm file and hand
 * the audio to an XFVoice recognizer, either streamed live or all at once after stopping. Callers
 * run init first, then RecorderStart, then poll RecorderUpdate while it returns true, and finish
 * with RecorderStop or RecorderCancel. The same recorder-release sequence (stop, release, null)
 * appears in every stop path, so a fresh start never finds a live recorder. Saved recordings can
 * be encoded to AAC and played back through MediaPlayer or a PlayTask.
 */
package com.beldelin.smsy;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.jalvovex.aacenc.AACEncoder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class Xunfei {
	String m_strDataDir;
	String m_strLogsDir,m_strLogFilePath;
	XFVoice m_XFVoice=new XFVoice();
	/**
	 * When true, RecorderStart opens recognition and RecorderUpdate streams each chunk into it;
	 * when false, RecorderStop submits the finished id to pcm2Txt instead.
	 */
	boolean m_bWriteAudioOnRecording=false;
	/**
	 * Static, so every instance shares one recorder; RecorderUpdate treats null as nothing to read
	 * and reports true.
	 */
	private static AudioRecord mRecord;
	public int m_volume=0;
	private int bufSize=0;
    /**
     * These three format values are reused by PlayTask and the AAC encoder so playback matches
     * capture; at 16000 samples of 2 bytes each, one second of audio is 32000 bytes.
     */
    private static int sampleRateInHz = 16000;
    private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Overwritten by RecorderStart with the caller's recordseconds; nothing in this class compares
     * elapsed time against it.
     */
    int MAX_RECORD_SECONDS=10;
    int m_iRecordSeconds=0;
    String m_strAudioRecordDir;
    /**
     * Grows by a full copy on each chunk, so after 10 seconds it holds about 320000 bytes.
     */
    byte [] audiodataAll=null;
    int m_audiolen=0;
    boolean m_bRecordNeeded=false;
    MediaPlayer mediaPlayer;
	private static String TAG = "";
	PlayTask player=null;
	boolean m_bDebugVolume=false;
	public void EnableDebugVolume(boolean bEnable)
	{
		m_bDebugVolume=bEnable;
		m_XFVoice.EnableDebugVolume(m_bDebugVolume);
	}
	private void showDebugLog(String strLog)
	{
		LogWriter.writeLog2("showDebugLog:"+strLog);
	}
	private void showErr(String strErr)
	{
		LogWriter.writeLog2("showErr:"+strErr);
	}
	private void showTip(final String str) {
		LogWriter.writeLog2(""+str);
	}
	/**
	 * Returns len on success and 0 on a failed write, so m_recorder_iWriteCnt only counts bytes
	 * actually written.
	 */
	private int writeAudioData(String strAudioFilePath,byte[] dataBuffer,int len)
	{
		if(!LogWriter.writeBytes(strAudioFilePath, dataBuffer, len,false))
		{
			len=0;
		}
		return len;
	}
	public void EnableXunFei(Activity activity,boolean bEnable)
	{
		m_XFVoice.EnableXunFei(activity,bEnable);
	}
	private void writeLog(String tag,String str)
	{
		LogWriter.writeLog2(String.format("", tag,str));
	}
	long m_recorderliTimeBegin=0;
	long m_recorderliLastSec=0;
	boolean m_recorder_bRecordToFile=false;
	int m_recorder_iWriteCnt=0;
	byte[] m_recorder_audiodata;
	String m_recorder_strAudioFilePath="";
	String m_strLastStartVoiceId="";
	/**
	 * Returns 0 on success, the negative IatStart code when live recognition cannot open, or -10
	 * on any exception, and each failure releases the recorder first.
	 */
	public int RecorderStart(String voice_id, int recordseconds,boolean bRecordToFile)
	{
		m_strLastStartVoiceId=voice_id;
		String tag="RecorderStart";
		int ret=0;
		try{
			m_recorder_bRecordToFile=bRecordToFile;
			LogWriter.writeLog2("RecorderStart x1.");
			m_audiolen=0;
			m_recorder_iWriteCnt=0;
			m_iRecordCnt=0;
			m_recorder_strAudioFilePath=getVoiceFilePath(voice_id);
			// Removes a file left by an earlier take with the same id so this recording begins
			// from an empty file.
			if(m_recorder_bRecordToFile)
			{
				File file=new File(m_recorder_strAudioFilePath);
				if(file.exists())
					file.delete();
				
			}
			showDebugLog(tag+" x2");
			m_iRecordSeconds=0;
			MAX_RECORD_SECONDS=recordseconds;
			// A previous start that was never stopped leaves the static recorder alive; it must be
			// released before a new one is created.
			if (null != mRecord)
			{
				try
				{
					mRecord.stop();
					mRecord.release();
					mRecord = null;
				}catch(Exception e)
				{
					showErr(""+e);
				}
			}
			m_XFVoice.reset();
			showDebugLog(tag+" x3");
			// If this reports an error as a negative size, the recorder construction or the buffer
			// allocation below throws and the catch returns -10.
			bufSize = AudioRecord.getMinBufferSize(sampleRateInHz,channelConfig, audioFormat);
			mRecord = new AudioRecord(audioSource, sampleRateInHz,channelConfig, audioFormat,bufSize);
			
			showDebugLog(tag+String.format(" bufSize:%d.", bufSize));
			audiodataAll=null;
			m_bRecordNeeded=true;
	        m_recorderliTimeBegin=System.currentTimeMillis();
	        m_recorderliLastSec=0;
			m_iRecordCnt=0;
			m_recorder_audiodata = new byte[bufSize];
			// Recognition is opened before startRecording so the very first chunk read can be
			// written to it.
			if(m_bWriteAudioOnRecording)
			{
				int iIatStart=m_XFVoice.IatStart(false);
				if(iIatStart<0)
				{
					showErr("recorder failed iatstart.");
					OnRecordFinished(false);
					return iIatStart;
				}

			}
			mRecord.startRecording();
		}catch(Exception e){showErr(tag+" an error occured :"+e);OnRecordFinished(false);ret=-10;}
		
		return ret;
	}
	private int m_iRecordCnt=0;
	/**
	 * Performs one blocking read per call and returns true while recording should go on; a read
	 * error or exception releases the recorder and returns false.
	 */
	public boolean RecorderUpdate()
	{
		String tag="RecorderUpdate";
		int ret=1;
		if(null==mRecord)
			return ret==1;
		// Whole seconds since the start, by wall clock; 2500 ms elapsed gives 2.
		long liSpan= System.currentTimeMillis()-m_recorderliTimeBegin;
		liSpan=liSpan/1000;
		m_iRecordSeconds=(int)liSpan;
		if(liSpan!=m_recorderliLastSec)
		{
			m_recorderliLastSec=liSpan;
			showDebugLog(String.format("second:%d.", m_recorderliLastSec));
		}
		try{
		// read returns the number of bytes read or a negative AudioRecord error code.
		int readsize=mRecord.read(m_recorder_audiodata,0,bufSize);
		// Runs even for a non-positive readsize, in which case updateVolume resets the level to 0.
		updateVolume(m_recorder_audiodata, readsize);
		// only ERROR_INVALID_OPERATION ends the recording
		if(readsize!=AudioRecord.ERROR_INVALID_OPERATION)
		{
			int deb_iWriteCnt=readsize;
			// Zero or negative codes other than ERROR_INVALID_OPERATION are only logged, and
			// polling continues.
			if(deb_iWriteCnt>0)
			{
				m_iRecordCnt++;
				if(m_recorder_bRecordToFile)
				{
					deb_iWriteCnt=writeAudioData(m_recorder_strAudioFilePath, m_recorder_audiodata, readsize);
					m_recorder_iWriteCnt+=deb_iWriteCnt;
				}
				audiodataAll=AppendVoiceData(audiodataAll,m_recorder_audiodata, readsize);
				if(m_bWriteAudioOnRecording)
				{
					int iRet=m_XFVoice.writeAudio(m_recorder_audiodata, readsize);
					showDebugLog(String.format("read readsize:%d state:%d iIdx:%d.writeAudio ret:%d.",readsize,mRecord.getState(),m_iRecordCnt,iRet));
				}

			}
			else
			{
				showDebugLog(String.format("read readsize:%d state:%d iIdx:%d.",readsize,mRecord.getState(),m_iRecordCnt));
			}
		}
		else
		{
			showDebugLog(String.format("read error.readsize:%d state:%d iIdx:%d.",readsize,mRecord.getState(),m_iRecordCnt));
			OnRecordFinished(false);
			ret=-3;
		}
		}catch(Exception e){showErr(tag+" an error occured :"+e);OnRecordFinished(false);ret=-4;}
		catch (Throwable e) 
		{ 
			showErr(tag+" read exception." +
				android.util.Log.getStackTraceString(e)); 
			OnRecordFinished(false);ret=-5;
			} 
			
		return ret==1;
	}
	/**
	 * Releases the recorder, stores the collected byte count in m_audiolen, then asks for
	 * recognition of the id passed to the last RecorderStart.
	 */
	public void RecorderStop()
	{
		m_bRecordNeeded=false;
		String tag="RecorderStop";
		showTip(tag);
		if(null != mRecord)
		{
			try
			{
				mRecord.stop();
				mRecord.release();
				mRecord = null;
			}
			catch (Exception e)
			{
				showErr(""+e);
			}
		}
		int iAudioLen=audiodataAll==null ? 0:audiodataAll.length;
		showDebugLog(tag+String.format(" second:%d voiceLen:%d .", m_recorderliLastSec,iAudioLen));
		m_recorder_audiodata=null;
		if(audiodataAll!=null)
		{
			m_audiolen=audiodataAll.length;
		}else{m_audiolen=0;
		}
		pcm2txtAuto();
	}
	void pcm2txtAuto()
	{
		// In streaming mode the recognizer already received the audio during RecorderUpdate, so
		// nothing is submitted again.
		if(!m_bWriteAudioOnRecording)
			m_XFVoice.pcm2Txt(m_strLastStartVoiceId);
	}
	/**
	 * Shared by the failure paths and ResetAudioDevice; unlike RecorderStop it leaves
	 * m_bRecordNeeded and recognition untouched.
	 */
	void OnRecordFinished(boolean bRecogizeAfterFinished)
	{
		showTip("OnRecordFinished.");
		try
		{
			if(null != mRecord)
			{
				mRecord.stop();
				mRecord.release();
				mRecord = null;
			}
			
		}catch(Exception e)
		{
			showErr(""+e);
		}		
	}
	/**
	 * Ends capture like RecorderStop but also cancels recognition, and neither updates m_audiolen
	 * nor submits audio.
	 */
	public void RecorderCancel()
	{
		m_bRecordNeeded=false;
		String tag="RecordCancel";
		showTip(tag);
		if(null != mRecord)
		{
			try
			{
				mRecord.stop();
				mRecord.release();
				mRecord = null;
				
			}catch (Exception e)
			{
				showErr(""+e);
			}
		}
		m_XFVoice.IatCancel();
	}
	/**
	 * If the external cache directory is unavailable, getPath throws, the exception is only
	 * logged, and no data directory is set.
	 */
	public void init(Activity activity)
	{
		LogWriter.writeLog2("");
		m_XFVoice.init(activity);
		try
		{
			File strDataDir = activity.getExternalCacheDir();
			String stdpath=strDataDir.getPath() ;
			if  (!strDataDir.exists())  
			{
				strDataDir.mkdirs();
			}
			setDataDir(stdpath,true);
		}catch(Exception e)
		{
			android.util.Log.i(TAG,"exception Exception e:"+e);
		}
	}
	public boolean isRecognizeFinished()
	{
		return m_XFVoice.isRecognizeFinished();
	}
	public boolean isAllRecognized()
	{
		return m_XFVoice.isAllRecognized();
	}
	public int getRecordVolume()
	{
		return m_volume;
	}
	/**
	 * Maps a 0–100 level to one of five indices; 0–19 gives 0, 57 gives 2, and anything from 80 up
	 * gives 4.
	 */
	int GetVolumeImageIndex(int vol)
	{
		int iIdx=vol/20;//5 images;
		if(iIdx>4)
			iIdx=4;
		return iIdx;
	}
	/**
	 * The level used is the mean absolute value of the raw bytes rather than 16-bit samples, so it
	 * stays at or below 128; a mean of 45 yields index 2. The other two measures only reach the
	 * debug log.
	 */
	void updateVolume(byte[] audiodata,int readsize)
	{
		m_volume=0;
		if (mRecord == null||readsize<=0) 
			return; 
		long vAbs = 0;
		for (int i = 0; i < readsize; i++) {
            vAbs += Math.abs(audiodata[i]);
		}
		int volume = (int)((double)vAbs/readsize);
		long v = 0; 
		for (int i = 0; i < readsize; i++) {  
            v += audiodata[i] * audiodata[i];   
		} 
		double mean = 10.0 * Math.log10((double) v/readsize);
		int iVol2 = Math.abs((int)((float)v/readsize)/10000)>>1; 
		m_volume=GetVolumeImageIndex(volume);
		if (m_bDebugVolume) 
			showDebugLog(String.format("volume:%d volume2:%d volume3:%d idx:%d.", volume,(int)(mean),iVol2,m_volume)); 
	}
    /**
     * Only the first iNewDataLen bytes of newData are taken; with a null source the result is just
     * that trimmed copy.
     */
    byte[] AppendVoiceData(byte[] srcData,byte[] newData,int iNewDataLen)
    {
        byte[] newByte;
    	if(srcData!=null)
        {
        	newByte = new byte[srcData.length + iNewDataLen];
            for(int i = 0;i < srcData.length;i++)
            {
                newByte[i] = srcData[i];
            }
            for(int i = 0;i < iNewDataLen;i++)
            {
                newByte[i + srcData.length] = newData[i];
            }
        }
        else
        {
            newByte = Arrays.copyOf(newData, iNewDataLen);
        }
    	
    	return newByte;
    }
    
	/**
	 * Creates dataDir/voicedata/ and dataDir/logs/, opens xunfeivoice.log and passes the directory
	 * on to XFVoice; bInit only changes the log wording.
	 */
	public void setDataDir(String dataDir,Boolean bInit)
	{
		m_strDataDir=dataDir;
		if(bInit)
			android.util.Log.i(TAG,"xunfeiVoice init setDataDir.strDataDir:"+dataDir);
		else
			android.util.Log.i(TAG,"xunfeiVoice setDataDir.strDataDir:"+dataDir);
		
		m_strAudioRecordDir=m_strDataDir+"/voicedata";
		{
			File fileLogsDir=new File(m_strAudioRecordDir);
			if(!fileLogsDir.exists())
				fileLogsDir.mkdirs();
		}
		// The trailing slash lets getVoiceFilePath append the id directly.
		m_strAudioRecordDir=m_strAudioRecordDir+"/";
		
		//init log file
		
		m_strLogsDir=m_strDataDir+"/logs";
		File fileLogsDir=new File(m_strLogsDir);
		if(!fileLogsDir.exists())
			fileLogsDir.mkdirs();
		m_strLogsDir=m_strLogsDir+"/";
		m_strLogFilePath=m_strLogsDir+"xunfeivoice.log";
		LogWriter.open(m_strLogFilePath, true);

		
		if(bInit)
		{
			android.util.Log.i(TAG,"xunfeiVoice init setDataDir ok.strDataDir:"+dataDir);
			LogWriter.writeLog2("xunfeiVoice init "+".setDataDir.dataDir:"+m_strDataDir+"");
		}
		else
		{
			android.util.Log.i(TAG,"xunfeiVoice  setDataDir ok.strDataDir:"+dataDir);	
			LogWriter.writeLog2("xunfeiVoice setDataDir."+"dataDir:"+m_strDataDir+"");
		}
		m_XFVoice.setDataDir(dataDir);
	}
	public String getIatResultAll()
	{
		return m_XFVoice.getIatResultAll();
	}
	String getVoiceFilePath(String strId)
	{
		// For id abc this gives the voicedata directory followed by abc.pcm.
		String strAudioFilePath=m_strAudioRecordDir+strId+".pcm";
		return strAudioFilePath;
	}

	public int pcm2Txt(String strId)
	{
		return m_XFVoice.pcm2Txt(strId);
	}
	/**
	 * Releases the recorder and any MediaPlayer and marks the PCM play task as not playing.
	 */
	public void ResetAudioDevice()
	{
		OnRecordFinished(false);
		stopPlayer();
		if(player!=null)
			player.isPlaying=false;
	}
	/**
	 * Also resets the recognizer and clears m_bRecordNeeded, which OnRecordFinished does not.
	 */
	public void resetAudio()
	{
		writeLog("debug", "resetAudio");
		if(null != mRecord)
		{
			try
			{
				mRecord.stop();
				mRecord.release();
				mRecord = null;
			}
			catch (Exception e)
			{
				showErr(""+e);
			}
		}
		m_XFVoice.reset();
		m_bRecordNeeded=false;
	}
	/**
	 * Returns 0 after encoding, -10 if the .pcm file is missing, or -20 if reading it fails.
	 */
	public int pcm2AAC(Context context,String strId,int bitrate)
	{
		String tag="pcm2AAC ";
		int ret=0;
		String strTempPath=m_strAudioRecordDir+"/"+strId+".pcm";
		String strAACFilePath=m_strAudioRecordDir+"/"+strId+""+"";
		if(!new File(strTempPath).exists())
		{
			ret=-10;
		}
		else
		{
			DataInputStream dis;
			byte[] data;
			try{
			dis = new DataInputStream(new BufferedInputStream(new FileInputStream(strTempPath)));
			int len;
			// For a local file available reports the remaining length, so the whole recording is
			// read in one buffer.
			len=dis.available();
			data = new byte[dis.available()]; 
			dis.read(data, 0, len);
	        dis.close();
			}catch(Exception e){showErr(tag+"Exception\u951b\ufffd" +e);
			return -20;}
			AACEncoder encoder = new AACEncoder();
			// The encoder is initialised with the caller's bitrate and the recording's sample
			// rate.
			encoder.init(bitrate, 1, sampleRateInHz, 16, strAACFilePath);
			encoder.encode(data);
			encoder.uninit();        
		}
		return ret;
	}
	/**
	 * Stops any current player first; returns 0 when playback starts, otherwise -10, -20 or -30 by
	 * exception type.
	 */
	public int playAAC(String strId)
	{
		int ret=0;
		String strVoiceFile=m_strAudioRecordDir+"/"+strId+"."+"";
		writeLog("debug",String.format("playAAC voice_id:%s",strVoiceFile));
		stopPlayer();
		try{
			mediaPlayer=new MediaPlayer();
			mediaPlayer.setDataSource(strVoiceFile);
			// prepare is synchronous, so start runs only after the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
		}catch (IllegalArgumentException e) { 
			showErr("playAAC IllegalArgumentException:"+e);
			ret=-10;
		}catch (IllegalStateException e){ 
			showErr("playAAC IllegalStateException:"+e);
			ret=-20;
		}catch (IOException e)
		{ 
			showErr("playAAC IOException:"+e);
			ret=-30;
		}
		return ret;
	}
	/**
	 * Returns 0, or -10 or -20 by exception type, and nulls the player so a later call does
	 * nothing.
	 */
	public int stopPlayer()
	{
		int ret=0;
		try{
		if(mediaPlayer!=null)
		{
			if(mediaPlayer.isPlaying())
			{
				mediaPlayer.pause();
			}
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		}catch (IllegalArgumentException e) { 
			showErr("stopPlayer IllegalArgumentException:"+e);
			ret=-10;
		}catch (IllegalStateException e){ 
			showErr("stopPlayer IllegalStateException:"+e);
			ret=-20;
		}
		return ret;
	}
	/**
	 * Returns -1 if no .pcm exists for the id; otherwise hands the raw file to a PlayTask along
	 * with the recording's format so it plays at the right speed.
	 */
	public int playPCM(String strId)
	{
		int ret=0;
		String strAudioFilePath=getVoiceFilePath(strId);
		writeLog("debug",String.format("playPCM strAudioFilePath:%s",strId));
		File fileAudio=new File(strAudioFilePath);
		if(!fileAudio.exists())
		{
			writeLog("debug",String.format("playAudioDataFile not exites.strAudioFilePath:%s",strAudioFilePath));
			ret=-1;
		}
		else
		{
			player=new PlayTask();
			player.audioFile=strAudioFilePath;
			player.frequence=sampleRateInHz;
			player.channelConfig=channelConfig;
			player.audioEncoding=audioFormat;
			player.execute();
		}
		return ret;
	}
	public String getAudioPostFix()
	{
		String strRet="";
		return strRet;
	}
	/**
	 * Starts a CrashTestTask and logs before and after launching it.
	 */
	public void crash_test()
	{
		showTip("crash_test begin.");
		new CrashTestTask().execute();
		showTip("crash_test execute ed.");
	}
	/**
	 * Teardown here covers only the XFVoice instance.
	 */
	public void destroy() {
		LogWriter.writeLog2("xunfeiVoice destroying.");
		m_XFVoice.destroy();
		
	}
}
