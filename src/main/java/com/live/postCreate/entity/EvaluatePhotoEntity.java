/*
 * Declares an empty serializable type with no fields or behaviour.
 */
package com.live.postCreate.entity;

import java.io.Serializable;

public class EvaluatePhotoEntity implements Serializable{
}
