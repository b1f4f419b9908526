/*
 * Lets a fragment register itself with its host Activity as the one to pop on back.
 */
package com.EldaLio.module;

/**
 * 承载回退栈fragment的Activity：记录最后启动的fragment，返回键时由它出栈
 */
public interface BackListener {

    void setFragment(BackStackFragment fragment);
}
