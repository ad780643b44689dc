/*
 * Lets a view accept one data item of type T through bind.
 */
package com.briladex.play.ui.data;

public interface Bindable<T>  {
	
	public abstract void bind(T data);

}
