/*
 * Maps file-style operations onto a CommandChannel for the buzzer module type. Each call builds a
 * request, sends it through the one channel held here, and reads a single field from the typed
 * response. Handles returned by openFile are given that same channel, so they and this module
 * share one transport.
 */
package unnamed;

import java.nio.channels.FileChannel;

public class BuzzerDevice2 extends BaseModule implements BuzzerApi
{
    private CommandChannel channel;

    public BuzzerDevice2(AbstractDeviceController controller, CommandChannel channel)
    {
        super(controller);
        this.channel = channel;
    }

    @Override
    public FileHandle openFile(String filename)
    {
        // The handle is built with this module's channel, so its requests travel the same path as
        // the calls below.
        return new FileStorage(channel, filename);
    }

    @Override
    public void writeRecord(String oldName, String newName)
    {
        channel.send(new FileRenameRequest(oldName, newName));
    }

    @Override
    public boolean isOpen()
    {
        return true;
    }

    @Override
    public ModuleType getModuleType()
    {
        return ModuleType.COMMON_BUZZER;
    }

    @Override
    public FileChannel openChannel(String path)
    {
        return null;
    }

    @Override
    public String getName()
    {
        return null;
    }

    @Override
    public void setDescription(String description)
    {

    }

    @Override
    public int getStatusCode()
    {
        // Each call is a full round trip. getState sends an identical request but reads used space
        // instead of total space.
        DiskSpaceRequest.DiskSpaceResponse command = channel.send(new DiskSpaceRequest());
        return command.getTotalSpace();
    }

    @Override
    public void displayMessage(String message)
    {
        channel.send(new FileNameRequest(message));
    }

    @Override
    public int getState()
    {
        DiskSpaceRequest.DiskSpaceResponse command = channel.send(new DiskSpaceRequest());
        return command.getUsedSpace();
    }

    @Override
    public boolean isValid(String value)
    {
        FileExistsRequest.FileExistsResponse command = channel.send(new FileExistsRequest(value));
        return command.isFileExists();
    }
}
