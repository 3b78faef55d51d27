package com.softsugar.sensear.model;

/** Stand-in of the effects SDK's try-on parameters (only passed through by the callers). */
public class STEffectTryonInfo {
}
