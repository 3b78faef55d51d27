package com.softsugar.sensear.model;

/** Stand-in of the effects SDK's an overlapped beauty (only passed through by the callers). */
public class STEffectBeautyInfo {
}
