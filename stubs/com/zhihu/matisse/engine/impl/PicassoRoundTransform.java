package com.zhihu.matisse.engine.impl;

/**
 * Stand-in for the rounded-corner transformation of the app's modified image picker: the same
 * transformation as com.live.postCreate.utils.PicassoRoundTransform, under the picker's name.
 */
public class PicassoRoundTransform extends com.live.postCreate.utils.PicassoRoundTransform {
}
