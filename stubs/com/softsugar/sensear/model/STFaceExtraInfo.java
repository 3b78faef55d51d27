package com.softsugar.sensear.model;

/** Stand-in of the effects SDK's extra face information (only passed through by the callers). */
public class STFaceExtraInfo {
}
