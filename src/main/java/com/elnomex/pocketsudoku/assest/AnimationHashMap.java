/*
 * Builds a string-keyed map from parallel key and value arrays, storing 0 wherever the value array
 * or one of its entries is null.
 */
package com.elnomex.pocketsudoku.assest;

import java.util.HashMap;

public class AnimationHashMap<T,T1> extends HashMap<String, Object> {
	public AnimationHashMap(String[] keys,Object[] values) {
		super();
		for(int i=0;i<keys.length;i++){
			if(values!=null)
			if(values[i]==null)
			put(keys[i], 0);
			else
				put(keys[i], values[i]);
			else
				put(keys[i], 0);
		}
	}

	

	

}
