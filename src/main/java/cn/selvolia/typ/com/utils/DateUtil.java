package cn.selvolia.typ.com.utils;

import android.content.Context;

import cn.selvolia.typ.com.SrTpyApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {
	/**
	 * Read once when the class loads, so a later change to SrTpyApplication.mContext is not seen
	 * here.
	 */
	static Context mContext = SrTpyApplication.mContext;
	
	/**
	 * 用于将字符串日期"yyyy-MM-dd"转换为Date类型日期
	 * @param dateStr 短日期字符串
	 * @return Date 短日期
	 */
	public static Date getShortDateFormString(String dateStr) {
        // Text that does not parse gives null rather than an exception; the error is only printed.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = df.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
	
	/**
	 * 用于将字符串日期"yyyy-MM-dd HH:mm:ss"转换为Date类型日期
	 * @param dateStr 长日期字符串
	 * @return Date 长日期
	 */
	public static Date getLongDateFormString(String dateStr) {
        // Text that does not parse gives null rather than an exception; the error is only printed.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
	
	/**
     * 用于获取当前短期"yyyy-MM-dd"
     * @return 当前短日期
     */
    public static String getCurrentTime() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
    }
    
    /**
     * 用于获取当前长日期"yyyy-MM-dd HH:mm:ss"
     * @return 当前长日期
     */
    public static String getCurrentTime2() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
    }
    
	/**
     * 用于获取当天最后时刻"yyyy-MM-dd 23:59:59"
     * @return 当天最后时刻的长日期
     */
    public static String getCurrentLongTime() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dat = new Date();
		// Only hour, minute and second change, so the day stays today's in the default time zone.
		dat.setHours(23);
		dat.setMinutes(59);
		dat.setSeconds(59);
		return sdf.format(dat);
    }
	
    /**
     *  用于获取时间间隔,到天数
     * @param fDate 前时间date
     * @param oDate 后时间date
     * @return 前后时间之间的间隔天数
     */
	public static int getIntervalDays(Date fDate, Date oDate) {
		// -1 also comes back for a real interval of one to two days backwards, so it does not mark
		// null alone.
		if (null == fDate || null == oDate) {
			return -1;
		}
		long intervalMilli = oDate.getTime() - fDate.getTime();
		// Division truncates toward zero: 47 hours gives 1 and -36 hours gives -1.
		return (int) (intervalMilli / (24 * 60 * 60 * 1000));
	}

	/**
	 *  用于获取时间间隔,到分钟数量
	 * @param fDate 前时间date
	 * @param oDate 后时间date
	 * @return 前后时间之间的间隔分钟数量
	 */
	public static int getIntervalMinutes(Date fDate, Date oDate) {
		if (null == fDate || null == oDate) {
			return -1;
		}
		long intervalMilli = oDate.getTime() - fDate.getTime();
		return (int) (intervalMilli / (60 * 1000));
	}
	
	/**
	 *  用于获取前后两个时间的时间间隔,到秒
	 * @param cal1 前时间,Calendar类型
	 * @param cal2 后时间,Calendar类型
	 * @return 前后时间之间的间隔秒数
	 */
	public static int getIntervalCalendarSeconds(Calendar cal1, Calendar cal2){
		if (null == cal1 || null == cal2) {
			return -1;
		}
		long intervalMilli = cal2.getTimeInMillis() - cal1.getTimeInMillis();
		// Intervals beyond about 68 years (2^31 seconds) wrap when cast to int.
		return (int) (intervalMilli / 1000);
	}
	
	/**
	 *  用于获取前后两个时间的时间间隔,到秒
	 * @param cal1 前时间,Date类型
	 * @param cal2 后时间,Date类型
	 * @return 前后时间之间的间隔秒数
	 */
	public static int getIntervalDateSeconds(Date cal1, Date cal2){
		if (null == cal1 || null == cal2) {
			return -1;
		}
		long intervalMilli = cal2.getTime() - cal1.getTime();
		// Intervals beyond about 68 years (2^31 seconds) wrap when cast to int.
		return (int) (intervalMilli / 1000);
	}

	/**
	 *  用于获取指定两个日期的间隔时间
	 * @param fDate 前时间,Date类型
	 * @param oDate 后时间,Date类型
	 * @return 间隔时间字符串
	 */
	public static String getDistanceTime(Date fDate,Date oDate){
		// Argument order does not matter, as the absolute difference is used. 26h30m gives "1天2小时"
		// (minutes dropped once day and hour are both set), 24h05m gives "1天5分", and under a
		// minute gives "". A null date is caught and also gives "".
		StringBuffer sb = new StringBuffer();
		try {
			long time1 = fDate.getTime();
			long time2 = oDate.getTime();
			long diff;
			if(time1 < time2) {
				diff = time2 - time1;
			} else {
				diff = time1 - time2;
			}
			long day = diff / (24 * 60 * 60 * 1000);
			// hour and min are remainders, 0 to 23 and 0 to 59.
			long hour = (diff / (60 * 60 * 1000) - day * 24);
			long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
			if(day > 0){
				if(hour > 0){
					sb.append(day+"天"+hour + "小时");
				}else {
					sb.append(day+"天");
					if (min>0) {
						sb.append(min+"分");
					}
				}
			}else {
				if (hour>0) {
					sb.append(hour+"小时");
					if (min>0) {
						sb.append(min+"分");
					}
				}else {
					if (min>0) {
						sb.append(min+"分");
					}else {
						sb.append("");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 *  将长日期字符串转换为指定格式
	 * @param pattern 目标日期格式
	 * @param date 长日期字符串
	 * @return 指定格式的日期字符串
	 */
	public static String getDateTime(String pattern,String date) { 
		
		Date dt = getLongDateFormString(date);
		SimpleDateFormat  sdf = new SimpleDateFormat(pattern);  
		// a date not in the long format is given back as it came
		return   dt == null ? date : sdf.format(dt); 
		
	}
	
	/**
	 * Example: "<day>T08:30:00+08:00" becomes "<day> 08:30:00". Text without "T" comes back
	 * unchanged; null comes back as the text "null".
	 */
	public static String removeNoNeedData(String data){
		StringBuffer sb = new StringBuffer();
		if(data != null && data.indexOf("T") != -1) {
			sb.append(data.substring(0, data.indexOf("T")) + " ");
			// the time runs up to its zone: "+hh:mm", "-hh:mm" or "Z"
			sb.append(data.substring(data.indexOf("T") + 1).split("[+Z-]")[0]);
		} else
			sb.append(data);
		
		return sb.toString();
	}
	
	public static String getPatternDateTime(String pattern,String date) { 
		
		Date dt = getLongDateFormString(date);
		SimpleDateFormat  sdf = new SimpleDateFormat(pattern);  
		// a date not in the long format is given back as it came
		return   dt == null ? date : sdf.format(dt); 
		
	}
	
	/**
	 * Reformats to "yyyy.MM.dd HH:mm:ss"; text not in the long format comes back unchanged.
	 */
	public static String getZTPatternDateTime(String date) { 
		
		Date dt = getLongDateFormString(date);
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");  
		return   dt == null ? date : sdf.format(dt); 
		
	}
	
	/**
	 * Any failure, including an invalid pattern or unmatched text, gives null; the message only
	 * goes to standard output.
	 */
	public static Calendar parse(String param, String pattern) {
		Calendar c = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			Date date = sdf.parse(param);
			c = Calendar.getInstance();
			c.setTime(date);
		} catch (Exception ex) {
			System.out.print(ex.getMessage());
		}
		return c;
	}
	
	/**
	 * 计算前几天
	 * @param currentDate 当前日期
	 * @param count 当前日期所需要传递的天数
	 * @return 返回计算结果
	 */
	public static String getPaddingDatesBeforeCurrent(String currentDate, int count) {
		// count is added as given: -3 gives three days earlier, 3 three days later. Null when
		// currentDate does not parse.
		String putDate = null;
		// 实例化日期转换
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			
			// 解析日期
			Date date = sdf.parse(currentDate);
			// Java使用它集合来处理日期和时间的计算
			Calendar calendar = new GregorianCalendar();
			// 设置日期
			calendar.setTime(date);
			// 进行日期的加减
			calendar.add(Calendar.DATE, count);
			// 从新获取日期
			date = calendar.getTime();
			// 格式化日期
			putDate = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return putDate;
	}
	
	/**
	 * 计算前几小时
	 * @param currentDate 当前时间
	 * @param count 当前时间所需要传递的小时数
	 * @return 返回计算结果
	 */
	public static String getPaddingHourssBeforeCurrent(String currentDate, int count) {
		// Input and output both use "yyyy-MM-dd HH:mm"; count is added as hours, negative moving
		// back. Null when currentDate does not parse.
		String putDate = null;
		// 实例化日期转换
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			
			// 解析日期
			Date date = sdf.parse(currentDate);
			// Java使用它集合来处理日期和时间的计算
			Calendar calendar = new GregorianCalendar();
			// 设置日期
			calendar.setTime(date);
			// 进行小时的加减
			calendar.add(Calendar.HOUR_OF_DAY, count);
			// 从新获取日期
			date = calendar.getTime();
			// 格式化日期
			putDate = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return putDate;
	}
	
	/**
	 * 计算前几天
	 * @param currentDate 当前日期
	 * @param count 当前日期所需要传递的天数
	 * @return 返回计算结果
	 */
	public static String getPaddingTimesBeforeCurrent(String currentDate, int count) {
		// Adds days like getPaddingDatesBeforeCurrent but keeps "yyyy-MM-dd HH:mm", so the time of
		// day carries through.
		String putDate = null;
		// 实例化日期转换
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			
			// 解析日期
			Date date = sdf.parse(currentDate);
			// Java使用它集合来处理日期和时间的计算
			Calendar calendar = new GregorianCalendar();
			// 设置日期
			calendar.setTime(date);
			// 进行日期的加减
			calendar.add(Calendar.DATE, count);
			// 从新获取日期
			date = calendar.getTime();
			// 格式化日期
			putDate = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return putDate;
	}
	
	public static void main(String[] args) {
	}

	/**
	 * Gives null instead of throwing when the text does not start with a parseable date; text
	 * after the match is ignored.
	 */
	public static Date stringToDate(String dateString) {  
        ParsePosition position = new ParsePosition(0);  
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        Date dateValue = simpleDateFormat.parse(dateString, position);  
        return dateValue;  
    } 
	
}
