package com.calmeto.mpos.support;

/**
 * Tagged data kept on the reader.
 */
public interface MposStore {

	void add(int type, int tag, byte[] value);

	byte[] getValue(int type, int tag);

	boolean remove(int type, int tag);

	void initStore();
}
