package com.live.postCreate.imple;

/**
 * Handed by the publish screen to the cover list's tiles; the tiles call none of its members.
 */
public interface ILiveCoverOption {
}
