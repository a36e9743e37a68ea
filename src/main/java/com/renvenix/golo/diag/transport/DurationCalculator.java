package com.renvenix.golo.diag.transport;

public final class DurationCalculator {
	
	int totalSeconds;
	
	
	long span;
	
	int rate;

    public DurationCalculator() {
            super();
  }
    
	/**
	 * 目的：根据上次的读取情况计算本次数据读取所需时间
	 */
	public final void update(long total,int number,long start,long end){
		
		span = end - start;
		if(span!=0){
			// Rate is items per second. For example, 500 items in 2000 ms gives 250/s, and total
			// 15000 then gives 60 s. Fewer than one item per second counts as one.
			rate = Math.max(1, (int) ((number*1000)/span)); 
			totalSeconds = (int) (total/rate);
		}else{
			// An elapsed span of zero falls back to a fixed 60.
			rate = 60;
			totalSeconds = 60;
		}
	}
	
	/** 秒 */
	public final int getSeconds(){
		return totalSeconds%60;
	}
	
	/** 分 */
	public final int getMinutes(){
		// The minutes beside getHours: 3700 s gives 1 h, 1 min and 40 s.
		return totalSeconds/60%60;
	}

	/** 时 */
	public final int getHours(){
		return totalSeconds/3600;
	}
	
}
