/*
 * Buffers variable-length byte chunks in a circular doubly linked ring of reusable Block nodes,
 * eight at the start. write fills writeBlock and steps forward, and when the ring is full it adds
 * a node instead of overwriting unread data. read returns the rest of one node, while readInto
 * copies any number of bytes across nodes, with readOffset keeping its place inside a partly read
 * node. Each method that touches the shared counters locks the ring object.
 */
package unnamed;

import java.util.Arrays;

public class ByteBlockQueue {// 循环链表 缓存队列
	static AppLogger log = AppLogger.getLogger(ByteBlockQueue.class);

	private Block writeBlock; // 写块
	private Block readBlock; // 读块

	private int writeIndex = 0;
	private int readIndex = 0;
	private int blockCount = 0;
	/**
	 * Holds the node count used by the modulo index arithmetic and is the monitor every
	 * synchronized block locks; the field is never reassigned.
	 */
	private Capacity ring = new Capacity(8); // 容量
	private int readOffset = 0;
	private int bytesRead = 0;

	public ByteBlockQueue() {
		writeBlock = new Block(0);
		readBlock = writeBlock;
		initRing();
	}

	class Capacity {
		int capacity = 0;

		public Capacity(int capac) {
			capacity = capac;
		}
	}

	/**
	 * Links nodes 1 to 7 after node 0, advancing writeBlock each time, then steps once more so
	 * writeBlock wraps back to node 0, where readBlock already points.
	 */
	private void initRing() {
		writeBlock.setNext(writeBlock);
		writeBlock.setPrev(writeBlock);
		for (int i = 1; i < ring.capacity; i++) {
			Block b = new Block(i);
			b.setNext(writeBlock.getNext());
			b.setPrev(writeBlock);
			b.getNext().setPrev(b);
			writeBlock.setNext(b);
			writeBlock = b;
		}
		writeBlock = writeBlock.getNext();
	}

	public void write(byte[] data) {
		write(data, 0, data.length);
	}

	public void write(byte[] data, int offset, int length) {
		synchronized (ring) { // 注意这个同步类
			try {
				// Equal indices mean either empty or full; blockCount tells the two apart.
				if (readIndex == writeIndex && blockCount > 0) { // 写满
					// 扩大容量 空间大一个结点
					ring.capacity++;
					// 新建一个结点
					Block block = new Block(writeBlock, writeBlock.getPrev());
					block.fill(data, offset, length);
					// The new node goes after the newest data and before writeBlock, which here is
					// also the oldest unread node, so it is read last; writeBlock and writeIndex
					// stay put while capacity has grown by one.
					block.getPrev().setNext(block);
					writeBlock.setPrev(block);

				} else {
					writeBlock.fill(data, offset, length);
					writeBlock = writeBlock.getNext();
					writeIndex = (writeIndex + 1) % ring.capacity;
				}
				blockCount++;
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public byte[] read() {
		synchronized (ring) {
			try {
				if (blockCount <= 0)
					return null;

				byte[] buf = new byte[readBlock.length - readOffset];
				System.arraycopy(readBlock.getData(), readOffset, buf, 0,
						buf.length);
				readBlock = readBlock.getNext();
				readIndex = (readIndex + 1) % ring.capacity;
				blockCount--;
				readOffset = 0;
				return buf;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public int readInto(byte[] dest) {
		return dest == null ? -1 : readInto(dest, 0, dest.length);
	}

	/**
	 * Returns the number of bytes copied, or -1 when the range does not fit dest or no byte is
	 * copied. Example: nodes of 4 and 5 bytes with length 6 take all 4, then 2 more, return 6 and
	 * leave readOffset at 2.
	 */
	public int readInto(byte[] dest, int index, int length) {
		if (dest == null || length > dest.length - index)
			return -1;

		int result = -1;
		synchronized (ring) {
			bytesRead = -1;
			try {
				byte[] buf;
				int total = length;
				while (blockCount > 0 && total > 0) {
					// Each pass copies at most what remains in this node; total is recomputed from
					// length after the copy.
					buf = readBlock.getData();

					if (readBlock.length - readOffset < total)
						total = readBlock.length - readOffset;

					System.arraycopy(buf, readOffset, dest, index, total);

					readOffset += total;

					if (readOffset == readBlock.length) {
						readOffset = 0;
						blockCount--;
						readIndex = (readIndex + 1) % ring.capacity;
						readBlock = readBlock.getNext();
					}

					bytesRead = bytesRead < 0 ? total : bytesRead + total;
					index += total;
					total = length - bytesRead;
				}
				result = bytesRead;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public boolean isEmpty() {
		synchronized (ring) {
			return blockCount <= 0;
		}
	}

	public int size() {
		synchronized (ring) {
			return blockCount;
		}
	}

	/**
	 * Nodes and capacity are kept; only the positions and the count are reset.
	 */
	public void clear() {
		synchronized (ring) {
			blockCount = 0;
			readIndex = writeIndex = 0;
			readBlock = writeBlock;
			readOffset = 0;
		}
	}

	/**
	 * Seven chunks of 4 to 10 bytes total 49, so one readInto into the 100-byte buffer drains them
	 * all.
	 */
	public static void main(String[] args) {
		ByteBlockQueue q = new ByteBlockQueue();
		for (int i = 4; i <= 10; i++) {
			byte[] buf = new byte[i];
			for (int j = 0; j < buf.length; j++) {
				buf[j] = (byte) j;
				System.out.print(buf[j] + ",");
			}
			System.out.println();
			q.write(buf);
		}
		System.out.println();

		byte[] buf = new byte[100];
		while (!q.isEmpty()) {
			int bytesRead = q.readInto(buf);
			if (bytesRead > 0) {
				System.out.println("length:" + bytesRead);
				for (int i = 0; i < bytesRead; i++) {
					byte b = buf[i];
					System.out.print(buf[i] + ",");
				}
				System.out.println();
			}
		}
		System.out.println("end  :" + System.currentTimeMillis());

		System.out.println("================");
	}

	public static class Block {
		private Block next = null;
		private Block prev = null;
		private byte[] data = null;
		private int index = 0;
		private int length = 0;

		public Block() {
		}

		public Block(int id) {
			index = id;
		}

		public Block(Block next, Block prev) {
			this.next = next;
			this.prev = prev;
		}

		public Block(byte[] data, Block next, Block prev) {
			length = data.length;
			this.data = new byte[length];
			System.arraycopy(data, 0, this.data, 0, length);
			this.next = next;
			this.prev = prev;
		}

		/**
		 * Reuses the buffer when it is large enough and zeroes its unused tail; returns false for
		 * null data or a range past its end.
		 */
		public boolean fill(byte[] data, int offset, int length) {
			boolean success = false;
			if (data != null) {
				try {
					if (length <= data.length - offset) {
						this.length = length;
						if (this.data == null || this.data.length < this.length)
							this.data = new byte[this.length];
						System
								.arraycopy(data, offset, this.data, 0,
										this.length);
						Arrays.fill(this.data, this.length, this.data.length,
								(byte) 0);
						success = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return success;
		}

		public boolean fill(byte[] data) {
			return fill(data, 0, data.length);
		}

		public void setNext(Block next) {
			this.next = next;
		}

		public byte[] getData() {
			return data;
		}

		public Block getNext() {
			return next;
		}

		public void setPrev(Block prev) {
			this.prev = prev;
		}

		public Block getPrev() {
			return prev;
		}

	}
}
