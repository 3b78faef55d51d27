package com.softsugar.sensear.model;

/** Stand-in of the effects SDK's face mesh list (only passed through by the callers). */
public class STFaceMeshList {
}
