/*
 * Plain holder pairing an int code with its String label, both public.
 */
package com.briladex.play.token;

public class CodeLabel {

    public String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int code;
}
