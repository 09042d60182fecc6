/*
 * Presents a file reached through a CommandChannel as a FileHandle, turning each method call into
 * one command on that channel. The constructor opens the file and keeps the returned handle, which
 * read, seek, getPosition and close then send along; getLength sends the stored name instead.
 * Construct first and close last; write does nothing.
 */
package unnamed;

import java.io.IOException;

/**
 * 通过文件指令读取指定文件。<br>
 */
public class FileStorage implements FileHandle {

	int handle = -1;

	CommandChannel service;
	String name;

	public FileStorage(CommandChannel service, String name) {
		this.service = service;
		this.name = name;
		// Throws only when the response failed and also carries an error; a failed response
		// without an error falls through to the cast below.
		Command rsp = service.execute(new FileOpenRequest(name, 1));

		if (!rsp.isSuccess() && rsp.getError() != null) {
			throw new RuntimeException(rsp.getError());
		}
		this.handle = ((FileOpenRequest.FileOpenResponse) rsp).getFileHandle();
	}

	@Override
	public int getHandle() {
		return this.handle;
	}

	@Override
	public int read(byte[] buffer) {
		// Asks for at most buffer.length bytes; the return value is the number of bytes copied,
		// or -1 when no data is returned.
		Command rsp = service.execute(new FileReadRequest(handle, buffer.length));
		if (!rsp.isSuccess() && rsp.getError() != null) {
			throw new RuntimeException(rsp.getError());
		}
		byte[] data = ((FileReadRequest.FileReadResponse) rsp).getReadData();
		if (data == null) {
			return -1;
		}

		// Copies into the start of buffer; if more bytes come back than buffer.length, arraycopy
		// throws IndexOutOfBoundsException.
		System.arraycopy(data, 0, buffer, 0, data.length);

		return data.length;
	}

	@Override
	public void write(byte[] buffer) {
		// 不支持写入
	}

	@Override
	public void seek(int off) {
		service.execute(new FileSeekRequest(handle, off, 1));
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getPosition() {
		FilePointerRequest.FilePointerResponse pos = (FilePointerRequest.FilePointerResponse) service.execute(new FilePointerRequest(handle));
		return pos.getPosition();
	}

	@Override
	public int getLength() {
		FileLengthRequest.FileLengthResponse rsp = (FileLengthRequest.FileLengthResponse) service.execute(new FileLengthRequest(name));
		return rsp.getLength();
	}

	@Override
	public void close() throws IOException {
		service.execute(new FileHandleRequest(handle));
	}

}
