/*
 * Upgrades the connected device's firmware from a file over the diagnostic link and reports the
 * outcome through toasts and DiagnoseServiceManager. upgrade calls runUpgrade, which returns a
 * code string ("0" file missing, "1" failure, "2" success) that upgrade turns into an error notice
 * and a toast. runUpgrade works in a fixed order: check or switch to boot mode, send and verify
 * the upgrade command, send the file name, send the file in 4096-byte blocks with up to three
 * tries each, then send the whole file's MD5. Block replies come back through the static
 * DiagLinkService.backOrder field, which each attempt clears before starting its writer thread and
 * reads after joining it.
 */
package com.mibevik.download;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.renvenix.golo.diag.transport.ByteConverter;
import com.renvenix.golo.diag.transport.CommandWriter;
import com.renvenix.golo.diag.transport.DataCommandBuilder;
import com.renvenix.golo.diag.transport.DataGate;
import com.renvenix.golo.diag.transport.DurationCalculator;
import com.renvenix.golo.diag.transport.FrameEncoder;
import com.renvenix.golo.diag.transport.ResponseParser;
import com.renvenix.golo.inspection.DiagnoseServiceManager;
import com.renvenix.golo.inspection.R;
import com.renvenix.golo.inspection.diag.DiagLinkService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 描述：下载的升级包升级
 * 
 * 
 */
public final class DownloadBinUpgrader
{
    /** 数据缓冲区大小 */
    private final int bufferSize = 4096;
    /** 上下文 */
    private Context context;
    /** 
     * 调试开关，默认为false
     */
    private boolean debug = false;
    
    /**
     * Link used for the mode switch, the upgrade command, the file name and the MD5; data blocks
     * instead go through CommandWriter threads and the DiagLinkService singleton.
     */
    private DiagLinkService diag = null;
    
    /**
     * 描述：构造方法，同时传入上下文
     * @param ctx 上下文
     * @param diag 诊断连接
     */
    public DownloadBinUpgrader(Context ctx,DiagLinkService diag)
    {
        this.context = ctx;
        this.diag = diag;
    }
    
    /**
     * 描述：升级入口方法
     * @param binFileName 升级文件名
     */
    public final void upgrade(String binFileName)
    {
        try
        {
            // "0" reports error state 0 with the missing-file toast, "1" reports error state 2
            // with the failure toast, and "2" only shows the success toast.
            String result = runUpgrade(binFileName);
            if (result.equals("0"))
            {
                setUpgradeState(0);
                Toast.makeText(context,R.string.DownloadFileMissing,Toast.LENGTH_SHORT).show();
            }
            else if (result.equals("1"))
            {
                setUpgradeState(2);
                Toast.makeText(context,R.string.DownloadUpgradeFail,Toast.LENGTH_SHORT).show();
            }
            else if (result.equals("2"))
            {
                Toast.makeText(context,R.string.DownloadUpgradeSuccess,Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 开始升级
     * @param binFileName 升级文件名
     */
    private String runUpgrade(String binFileName)
    {
        boolean retValue = false;
        String ret = "";// 返回码
        // 耗费时间计算器
        DurationCalculator calculator = new DurationCalculator(); 
        // 获取指定固件文件
        File binFile = new File(binFileName); 
        // A missing file returns "0" before any command is sent to the device.
        if (!binFile.exists())
        {
            if (debug)
            {
                System.out.print("文件不存在");
            }
            ret = "0";
            return ret;
        }
        else
        {
            Log.e("golo","DownloadBin文件存在");
            // retValue turns true only when a block is accepted, so a file with no bytes sends no
            // block and ends with "1".
            retValue = false;
            // 3. 切换到boot升级模式
            String resp = diag.sendAndReadCommand();
            // Any reply other than "00" leads to the switch command and a 5 s wait; a "00" reply
            // skips both.
            if(!resp.equalsIgnoreCase("00")){
            	boolean ok = diag.sendCheckCommand();
                if (!ok)
                {
                    if (debug)
                    {
                        System.out.print("切换到boot升级模式失败");
                    }
                    ret = "1";
                    return ret;
                }
                else{
                	 try
                     {
                         // An interruption during the 5 s wait fails the upgrade with "1".
                         Thread.sleep(5000); 
                     }
                     catch (InterruptedException e1)
                     {
                         e1.printStackTrace();
                         ret = "1";
                         return ret;
                     }
                }
            }
            // 4. 发送升级命令
            String upgradeCommand70025002 = diag.sendCommand2502();
            // The command string built by sendCommand2502 is sent and its reply checked; a false
            // result ends with "1" before the file name goes out.
            boolean success70025002 = diag.sendAndVerify(upgradeCommand70025002);
            if (!success70025002)
            {
            	if (debug)
                {
                    System.out.print("校验失败");
                }
            	ret = "1";
                return ret;
            }
            // 5. 获取文件的大小和将要传送的文件名
            // 发送升级的文件名
            boolean sendS = diag.sendFileAndCheck(binFile);
            if (!sendS)
            {
                if (debug)
                {
                    System.out.print("发送文件名字失败");
                }
                ret = "1";
                return ret;
            }
            // The total size drives the remaining byte count and the percentages below.
            long totalLen = binFile.length();
            /**
             * 6. 按4096个字节分批发送file
             *      1、发帧数据，每发送 4096 个字节后，一定要检查返回的数据,以保持程序同步
             *      2、发送完数据后再次计算数据的 MD5 值
             *     3、发送帧数据，并接收返回值，并判断
             */
            byte[] buffer = new byte[bufferSize];
            // Byte offset of the next block, given to DataCommandBuilder.build; it advances only
            // after a block is accepted, so a retried block is resent at the same offset.
            int writePos = 0; // 写入位置
            InputStream inputStream = null;
            try
            {
                inputStream = new FileInputStream(binFile);
                ProgressInfo info = new ProgressInfo();
                int count;
                int i = 0;
                // The loop ends when read returns -1 at end of file or when a block is refused
                // three times.
                while ((count = inputStream.read(buffer)) > 0)
                {
                	Log.e("golo","count = "+count);
                    i++;
                    if (debug)
                    {
                        Log.d("升级过程","发送第" + i + "包文件内容数据");
                    }
                    // 记录发送开始时间
                    long sendStart = System.currentTimeMillis();
                    
                    String backOrder = "";
                    
                    //当剩余的包大小不足以发送整包时，重新申请byte数组
                    if(count < bufferSize){
                    	// Copying the first count bytes gives DataCommandBuilder an array whose
                    	// length matches count, e.g. a 10000-byte file ends with a 1808-byte block
                    	// after two full ones.
                    	byte[] reSendBytes = new byte[count];
                        System.arraycopy(buffer, 0, reSendBytes, 0, count);
                        // 发送数据
                        byte[] data = DataCommandBuilder.build(writePos, reSendBytes, count);
                        byte[] sendBytesCmd = FrameEncoder.encode(data);
                        // Up to three attempts per block; a block that fails all three ends the
                        // transfer below with retValue false.
                        for (int j = 0; j < 3; j++)
                        {
                        	DiagLinkService.getInstance().setTimeout(8000);
                        	//同步发送指令
                            if (sendBytesCmd.length > 0){//发送
                            	DataGate gate = new DataGate();
                            	CommandWriter w = new CommandWriter(gate,
                            			sendBytesCmd);
                            	// Clearing the shared reply before each attempt keeps a reply from
                            	// an earlier attempt or block from being parsed as this one's.
                            	DiagLinkService.backOrder="";
                            	Thread t = new Thread(w);
                            	t.start();
								try {
									// The writer thread is joined at once, so each send is
									// synchronous; if the wait is interrupted, whatever reply is
									// in backOrder is still parsed.
									t.join();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}//等待线程返回
                            	backOrder = DiagLinkService.backOrder;
                            	if(debug){
                            		System.out.println("backOrder=="+backOrder);
                            	}
                            }
                            // parseResponse matches the reply bytes, decoded from the hex string,
                            // against the frame just sent, and checkSuccess decides whether the
                            // block was accepted; an empty reply goes through the same check.
                            if (ResponseParser.checkSuccess(ResponseParser.parseResponse(sendBytesCmd,ByteConverter.hexToBytes(backOrder))))
                            {
                                retValue = true;
                                break;
                            }
                            else
                            {
                                retValue = false;
                            }
                        }
                    }
                    else{
                        // 发送数据
                        byte[] data = DataCommandBuilder.build(writePos, buffer, count);
                        byte[] sendBytesCmd = FrameEncoder.encode(data);
                        // Full 4096-byte blocks take the same three-try path, passing the shared
                        // buffer with count directly.
                        for (int j = 0; j < 3; j++)
                        {
                        	DiagLinkService.getInstance().setTimeout(8000);
                        	//同步发送指令
                            if (sendBytesCmd.length > 0){//发送
                            	DataGate gate = new DataGate();
                            	CommandWriter w = new CommandWriter(gate,
                            			sendBytesCmd);
                            	DiagLinkService.backOrder="";
                            	Thread t = new Thread(w);
                            	t.start();
								try {
									t.join();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}//等待线程返回
                            	backOrder = DiagLinkService.backOrder;
                            	if(debug){
                            		System.out.println("backOrder=="+backOrder);
                            	}
                            }
                            if (ResponseParser.checkSuccess(ResponseParser.parseResponse(sendBytesCmd,ByteConverter.hexToBytes(backOrder))))
                            {
                                retValue = true;
                                break;
                            }
                            else
                            {
                                retValue = false;
                            }
                        }
                    }
                    // a block the box refused three times fails the upgrade
                    if (!retValue) {
                        break;
                    }
                    // 记录发送完成时间
                    long sendEnd = System.currentTimeMillis();
                    // Example: with a 10000-byte file, after the first block writePos is 4096 and
                    // leftLen is 5904.
                    writePos += count;
                    // 剩余量
                    long leftLen = totalLen - writePos;
                    // 计数
                    calculator.update(leftLen,
                        count,
                        sendStart,
                        sendEnd);
                    // 进度显示
                    info.file = binFile;
                    info.kind = 1;
                    info.state = 1;
                    info.totalBytes = (int)totalLen;
                    info.sentBytes = writePos;
                    info.leftHours = calculator.getHours();
                    info.leftMinutes = calculator.getMinutes();
                    info.leftSeconds = calculator.getSeconds();
                    // The integer percent truncates, e.g. 4096 * 100 / 10000 gives 40.
                    info.percent = (int)(writePos * 100 / totalLen);
                    // 更新进度
                    int detail = (int) ((double)writePos / totalLen * 100);
                    Log.e("golo","writePos = "+writePos+" totalLen = "+totalLen);
                    Log.e("golo","upgrade Downloadbin progress:"+detail);
                    DiagnoseServiceManager.getInstance(this.context).notifyUpgradeProgress(detail);
                }
                Log.e("golo","无数据了");
                inputStream.close();
            }
            catch (FileNotFoundException e1)
            {
                e1.printStackTrace();
                retValue = false;
            }
            catch (IOException e2)
            {
                // a file that could not be read to its end was not sent whole
                e2.printStackTrace();
                retValue = false;
            }
            
            try
            {
                //(2) 计算MD5
                String md5 = ByteConverter.fileMd5(binFile);
                Log.e("golo","md5_downloadbin = "+md5);
                // The hex MD5 of the whole file is sent after the blocks; a rejection returns "1"
                // at once, without the error state 3 notice sent below.
                boolean success = diag.sendStringCommand(md5);
                if (!success)
                {
                    if (debug)
                    {
                        Log.e("DownloadBinUpgradeUtil", "download.bin MD5校验失败!"); 
                    }
                    Log.e("golo","download.bin MD5校验失败!"); 
                    ret = "1";
                    return ret;
                }
            }
            catch (Exception e3)
            {
                // the MD5 was not checked, so the upgrade is not reported as a success
                e3.printStackTrace();
                retValue = false;
            }
            if (debug)
            {
            	 Log.e("DownloadBinUpgradeUtil", "download.bin MD5校验成功!"); 
            }
            try
            {
                // A 3 s pause follows the MD5 step before the result is decided; an interruption
                // is only printed.
                Thread.sleep(3000);
            }
            catch (InterruptedException e1)
            {
                e1.printStackTrace();
            }
        }
        // Success needs every block sent and the MD5 checked; the MD5 result has already returned
        // "1" on failure.
        if (retValue)
        {
        	// Success sends the completion notice here, which is why upgrade only shows a toast
        	// for "2".
        	DiagnoseServiceManager.getInstance(this.context).notifyUpgradeComplete();
        	ret = "2";
        }
        else
        {
        		// Error state 3 is sent here, and upgrade then also sends error state 2 for the
        		// same "1" result.
        		setUpgradeState(3);
        		ret = "1";
        }
        return ret;
    }
    
    /**
     * Forwards a state code to notifyUpgradeError; this class uses 0 for a missing file, 2 for any
     * "1" result and 3 when the blocks or the MD5 step leave retValue false.
     */
    private void setUpgradeState(int state){
    	DiagnoseServiceManager.getInstance(this.context).notifyUpgradeError(state);
    }

}
