/*
 * Decodes a vehicle-status response into a CarMonitorBean and hands it to the callback of the
 * owning CarMonitoringTask, which registers it as the listener for command code 2. The body is a
 * two-byte item count followed by six-byte items. Each item is a two-byte item code and a
 * four-byte value. The code selects which bean field receives the value; some values are scaled by
 * divideByHundred and a few are capped.
 */
package com.renvenix.golo.carmonitor;

import android.util.Log;

import com.renvenix.golo.message.Packet;
import com.renvenix.golo.message.ResponseCallback;
import com.renvenix.golo.utils.CodeUtils;

/**
 * 接收车况数据回调
 *
 * @ClassName CarMonitorDataCallback
 * @Description 接收车况数据回调
 */
final class CarMonitorDataCallback implements ResponseCallback {

    final CarMonitoringTask task;

    /**
     * 构造函数
     *
     * @param task
     */
    CarMonitorDataCallback(CarMonitoringTask task) {

        this.task = task;
    }

    @Override
    public final void onResponse(final Packet response) {
        //创建一个接收到的数据bean 对象
        CarMonitorBean bean = new CarMonitorBean();
        final byte[] body = response.getBody();
        Log.d("weige", "startCarMonitoring body : " + CodeUtils.bytesToHexString(body), null);
        // A body shorter than the count field produces no callback at all.
        if (body == null || body.length < 2) {
            return;
        }
        byte length1;
        byte length2;
        byte[] data_item1;
        byte[] carInformation1;

        length1 = body[0];
        length2 = body[1];
        byte[] dataitem_length = new byte[2];
        dataitem_length[0] = length1;
        dataitem_length[1] = length2;
        int dataItemLength = CodeUtils.bytesToInt(dataitem_length);

        int index = 2;
        // The loop stops at whichever comes first, the declared count or the end of the body. A
        // truncated last item is therefore ignored rather than read past the array.
        for (int i = 0; i < dataItemLength && index + 6 <= body.length; i++) {
            data_item1 = new byte[2];
            carInformation1 = new byte[4];

            System.arraycopy(body, index, data_item1, 0, data_item1.length);
            index += data_item1.length;

            System.arraycopy(body, index, carInformation1, 0, carInformation1.length);
            index += carInformation1.length;

            //项目编码  转成了10进制
            int information1 = Integer.valueOf(CodeUtils.bytesToHexString(data_item1), 16);
            //参数值
            long info1 = Long.parseLong(CodeUtils.bytesToHexString(carInformation1), 16);
            //设置当前的 项目的值
            String info1Str = String.valueOf(info1);
            //将 byte[4] 转换的long ，转换为String
            switch (information1) {
                case 384:
                    bean.setLeftfrontdoor(info1Str);
                    break;
                case 400:
                    bean.setLeftbackdoor(info1Str);
                    break;
                case 392:
                    bean.setRightfrontdoor(info1Str);
                    break;
                case 408:
                    bean.setRightbackdoor(info1Str);
                    break;
                case 480:
                    bean.setBackdoor(info1Str);
                    break;
                case 677:
                    bean.setFoglamp(info1Str);
                    break;
                case 2:
                    bean.setDippedheadlamp(info1Str);
                    break;
                case 1:
                    bean.setHighbeamlamp(info1Str);
                    break;
                case 1289:
                    bean.setTurnleftlamp(info1Str);
                    break;
                case 1290:
                    bean.setTurnrightlamp(info1Str);
                    break;
                case 880:
                    bean.setAircondition(info1Str);
                    break;
                case 4765:
                    bean.setSrs(info1Str);
                    break;
                case 8:
                    bean.setSidelamp(info1Str);
                    break;
                case 21:
                    bean.setBrakelamp(info1Str);
                    break;
                case 1291:
                    bean.setHazardlamp(info1Str);
                    break;
                case 864:
                    bean.setParking(info1Str);
                    break;
                case 1292:
                    bean.setCarlock(info1Str);
                    break;
                case 1302:
                    bean.setAccelerator(info1Str);
                    break;
                case 641:
                    bean.setGears(info1Str);
                    break;
                case 704:
                    bean.setSeatbelt(info1Str);
                    break;
                case 656:
                    bean.setOdometer(task.divideByHundred(info1Str));
                    break;
                // Continuing the example, 8000 becomes 80.0 after divideByHundred and is kept. A
                // value of 25000 would become 250.0 and be cut to 220.0.
                case 779:
                    //若车速大于220 ，车速只显示220
                    info1Str = task.divideByHundred(info1Str);
                    try {
                        double d_info1Str = Double.parseDouble(info1Str);
                        if (d_info1Str > 220) {
                            d_info1Str = 220;
                        }
                        info1Str = String.valueOf(d_info1Str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // If parsing fails, the finally block still stores the scaled text without
                        // the cap.
                        bean.setCarspeed(info1Str);
                    }
                    break;

                // Two item codes feed the same voltage field, so whichever appears later in the
                // body wins.
                case 496:
                case 883:
                    bean.setVoltage(task.divideByHundred(info1Str));
                    break;//蓄电池电压

                case 2800:
                    try {
                        // This value is divided by 10 rather than 100; for example, 125 becomes
                        // 12.5.
                        info1Str = String.valueOf(Double.parseDouble(info1Str) / 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        bean.setConnectorVoltage(info1Str);//OBD电压
                    }
                    break;
                case 1037:
                    bean.setOilpercent(task.divideByHundred(info1Str));
                    break;//油耗量
                case 1300:
                    bean.setOilinstantaneous(task.divideByHundred(info1Str));
                    break;//瞬时油耗量
                case 1036:
                    bean.setRemainoil(task.divideByHundred(info1Str));
                    break;//剩余油量
                case 1297:
                    bean.setRemaimileage(task.divideByHundred(info1Str));
                    break;//剩余里程
                case 1306:
                    bean.setAddmileage(task.divideByHundred(info1Str));
                    break;//增加里程
                case 771:
                    bean.setAirinflowtemp(task.divideByHundred(info1Str));
                    break;//进气温度
                case 1054:
                    bean.setAirflow(task.divideByHundred(info1Str));
                    break;//空气流量

                /*******************故障提醒值**************************/
                case 673:
                    bean.setEcm(info1Str);
                    break;//发动机控制
                case 661:
                    bean.setAbs(info1Str);
                    break;//防抱死制动系统
                case 1296:
                    bean.setWindscreenwiper(info1Str);
                    break;//前挡风玻璃雨刮
                /*******************故障提醒值**************************/
                case 773:
                    String watertemp = task.divideByHundred(info1Str);
                    try {
                        double d_watertemp = Double.parseDouble(watertemp);
                        // The value is capped at 140 after scaling, the same way as speed.
                        if (d_watertemp > 140) {
                            d_watertemp = 140;
                        }
                        watertemp = String.valueOf(d_watertemp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        bean.setWatertemp(watertemp);
                    }
                    break;//水温
                case 768:
                    String enginespeed = task.divideByHundred(info1Str);
                    try {
                        double d_enginespeed = Double.parseDouble(enginespeed);
                        // The value is capped at 7000 after scaling.
                        if (d_enginespeed > 7000) {
                            d_enginespeed = 7000;
                        }
                        enginespeed = String.valueOf(d_enginespeed);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        bean.setEnginespeed(enginespeed);
                    }
                    break;//发动机转速

                // Unrecognized codes are skipped. Their six bytes were already consumed, so later
                // items stay aligned.
                default://未知数据项
            }
        }
        // These markers are set whether or not any item matched, so the receiver gets a bean even
        // when every field is unset.
        bean.setCmdCode(2);
        bean.setErrorCode(1001);

        // destroy clears the callback, and after that decoded data is dropped.
        if (task.callback != null) {
            task.callback.onSuccess(bean);
        }
    }
}
