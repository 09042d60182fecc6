/*
 * Opens channels only for descriptors whose connector type is IM81CONNECTOR_V100 and rejects every
 * other type with a CardInfoException. It reads the baud rate and the line configuration from the
 * descriptor and fetches the NlManager system service. It then checks that the service is valid,
 * configures it, and wraps it in a K21Channel that shares the factory's Transport.
 */
package unnamed;

import android.content.Context;
import android.newland.NlManager;

import java.io.IOException;

public class K21DeviceFactory implements ConnectorFactory
{
    public static final String PORT_KEY = "PARAM_K21_PORT";

    public static final String BAUDRATE_KEY = "PARAM_K21_BAUDRATE";

    public static final String CONFIG_KEY = "PARAM_K21_CONFIG";

    private Logger logger = LogFactory.getLogger(K21DeviceFactory.class);

    private Transport transport;

    public K21DeviceFactory(Transport transport)
    {
        this.transport = transport;
    }

    private Channel openDevice(Context ctx,
        DeviceDescriptor descriptor) throws ClassNotFoundException, IllegalArgumentException, InstantiationException,
        IOException
    {
        // Integer.parseInt throws NumberFormatException if the baud property is missing or not a
        // number; the port property is not read here.
        int baudrate = Integer.parseInt(descriptor.getProperty(K21DeviceFactory.BAUDRATE_KEY));
        String config = descriptor.getProperty(K21DeviceFactory.CONFIG_KEY);

        NlManager uart3 = (NlManager)ctx.getSystemService(ServiceNames.K21_SERVICE);
        if (logger.isEnabled())
        {
            logger.debug("{isValid}" + uart3.isValid());
        }
        if (!uart3.isValid())
        {
            logger.error("Failed to open device!");
            throw new CommandFailedException("k21 can not connected");
        }
        // The config string is sent as bytes in the platform default charset.
        uart3.setconfig(baudrate, 0, config.getBytes());
        return new K21Channel(transport, uart3);
    }

    @Override
    public Channel open(Context ctx,
        DeviceDescriptor descriptor) throws Exception
    {
        switch (descriptor.getConnectorType())
        {
            case IM81CONNECTOR_V100:
                return openDevice(ctx, descriptor);
            default:
                throw new CardInfoException(descriptor.getConnectorType(), "not support : " + descriptor
                    .getConnectorType());
        }

    }

    @Override
    public ConnectorType[] getSupportedTypes()
    {
        return new ConnectorType[] {ConnectorType.IM81CONNECTOR_V100};
    }
}
