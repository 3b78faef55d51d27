package com.softsugar.sensear.model;

/** Stand-in of the effects SDK's overlapped beauty information (only passed through by the callers). */
public class STEffectBeautyInfo {
}
