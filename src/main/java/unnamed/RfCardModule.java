/*
 * Contactless card module. Each card operation is wrapped in a command object and run through the
 * inherited execute, either with an explicit wait or with the default one. Search calls wait three
 * seconds longer than the value they send and convert the reply into a CardResult of type code,
 * serial and ATQA. The reading calls throw NullPointerException on a null reply. The write, key
 * and authentication calls return nothing and discard any reply.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * ====================通用RF读写卡模块实现(M1卡)========================<br>
 * @ClassName RfCardModule
 * ====================================================================<br>
 */
public class RfCardModule extends BaseModule implements MifareReaderExt {

	public RfCardModule(AbstractDeviceController deviceController) {
		super(deviceController);
	}

	@Override
	public CardResult searchCard(CardTypeLegacy cardTypeCode, int timeout) {
		// The wait is timeout + 3 seconds, so a 10 second search is given 13 seconds, a margin
		// beyond the search time sent to the device.
		CardSearchCmd.CardSearchCmdResult cmdResult = super.execute(new CardSearchCmd(cardTypeCode,
				timeout), timeout + 3, TimeUnit.SECONDS);
		if (cmdResult == null) {
			throw new NullPointerException("response is null!");
		}
		return new CardResult(cmdResult.getCardTypeCode(),
				cmdResult.getCardSerial(), cmdResult.getAtqa());
	}

	@Override
	public CardResult requestCard(CardTypeLegacy cardTypeCode, int subCardType) {
		// The wait is subCardType + 3 seconds; for example, subCardType 2 gives a 5 second wait.
		CardSearchRequestCmd.CardSearchRequestCmdResult cmdResult = super.execute(
				new CardSearchRequestCmd(cardTypeCode, subCardType),
				subCardType + 3, TimeUnit.SECONDS);
		if (cmdResult == null) {
			throw new NullPointerException("response is null!");
		}
		return new CardResult(cmdResult.getCardTypeCode(),
				cmdResult.getCardSerial(), cmdResult.getAtqa());
	}

	@Override
	public byte[] sendApdu(byte[] apdu, long timeout, TimeUnit unit) {
		DataCommand.DataHolder cmdResult = super.execute(new DataCommand(apdu), timeout, unit);
		if (cmdResult == null) {
			throw new NullPointerException("response is null!");
		}
		byte[] resp = cmdResult.getData();
		if (resp != null) {
			String tmp = CryptoUtil2.bytesToHexString(resp);
			// Only a reply of exactly two bytes starting with 61 triggers the follow-up. For reply
			// 61 1C, the overload below sends 00 C0 00 00 1C with the default wait, and its reply
			// is returned in place of the original without a further 61 check.
			if (resp.length == 2 && tmp.startsWith("61")) {
				// sw1=61表示成功，并且有sw2个字节的响应数据，发送00C00000读取卡内数据
				resp = sendApdu(new byte[] { resp[1] });
			}
			return resp;
		}
		// A reply whose data is null is treated the same way as a missing reply.
		throw new NullPointerException("response is null!");
	}

	@Override
	public boolean isOpen() {
		// Always reported open; no open state is kept here.
		return true;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public ModuleType getModuleType() {
		return ModuleType.COMMON_RFCARD;
	}

	@Override
	public byte[] readCardData() {
		// Uses execute's default wait and returns the serial field of the reply as the card data.
		CardDataReadCmd.CardDataReadCmdResult cmdResult = execute(new CardDataReadCmd());
		if (cmdResult == null) {
			throw new NullPointerException("response is null!");
		}
		return cmdResult.getCardSerial();
	}

	/**
	 * Builds the follow-up command by putting 00 C0 00 00 in front of the given bytes, so a
	 * one-byte length gives a five-byte command. It runs with the default wait and returns the
	 * reply data as it comes back.
	 */
	public byte[] sendApdu(byte[] apdu) {
		String des = "00C00000";
		byte[] prefix = CryptoUtil2.hexStringToBytes(des);
		byte[] cmdBody = new byte[prefix.length + apdu.length];
		System.arraycopy(prefix, 0, cmdBody, 0, prefix.length);
		System.arraycopy(apdu, 0, cmdBody, prefix.length, apdu.length);

		DataCommand.DataHolder cmdResult = super.execute(new DataCommand(cmdBody));
		if (cmdResult == null) {
			throw new NullPointerException("response is null!");
		}
		return cmdResult.getData();

	}

	@Override
	public byte[] readBlock(int blockNumber) {
		BlockReadCmd.BlockReadCmdResult cmdResult = super.execute(new BlockReadCmd(blockNumber));
		if (cmdResult == null) {
			throw new NullPointerException("response is null!");
		}
		return cmdResult.getData();
	}

	@Override
	public void writeBlock(int blockNumber, byte[] blockData) {
		// Any reply is discarded; the caller learns only whether execute throws.
		super.execute(new BlockWriteCmd(blockNumber, blockData));
	}

	@Override
	public void writeBlockData(int blockNumber, byte[] blockData) {
		super.execute(new BlockDataWriteCmd(blockNumber, blockData));

	}

	@Override
	public void setKeyStorage(MifareKeyLegacy keyType, int keyIndex) {
		super.execute(new KeyStorageSetCmd(keyType, keyIndex));
	}

	@Override
	public void importKey(MifareKeyLegacy keyType, int keyIndex,
			byte[] keyStorage) {
		super.execute(new KeyImportCmd(keyType, keyIndex, keyStorage));
	}

	@Override
	public void authenticateBlock(MifareKeyLegacy authType, byte[] key,
			int blockNumber) {
		// AuthCommandAlt takes no block data, while authenticateBlockWithData below uses
		// AuthCommand, which includes it.
		super.execute(new AuthCommandAlt(authType, key, blockNumber));
	}

	@Override
	public void authenticateBlockWithData(MifareKeyLegacy keyType, byte[] keyData,
			int blockNumber, byte[] blockData) {
		super.execute(new AuthCommand(keyType, keyData, blockNumber, blockData));
	}

	@Override
	public void setCardSerialNo(byte[] cardSerialNo) {
		super.execute(new CardSerialNoCmd(cardSerialNo));
	}

	@Override
	public void setTimeout(int timeout) {
		// Sends the timeout to the device as a command; it does not change the waits this class
		// passes to execute.
		super.execute(new TimeoutCmd(timeout));

	}

	@Override
	public void writeBlockInfo(int blockNumber, byte[] blockInfo) {
		super.execute(new BlockDataCmd(blockNumber, blockInfo));
	}

	@Override
	public CardResult searchCardWithDisplay(CardTypeLegacy cardTypeCode,
			int timeout, String optInfo) {
		// Uses the same timeout + 3 second wait as searchCard; optInfo goes into the command
		// unchanged.
		CardSearchDisplayCmd.CardSearchDisplayCmdResult cmdResult = super.execute(new CardSearchDisplayCmd(
				cardTypeCode, timeout, optInfo), timeout + 3,
				TimeUnit.SECONDS);
		if (cmdResult == null) {
			throw new NullPointerException("response is null!");
		}
		return new CardResult(cmdResult.getCardTypeCode(),
				cmdResult.getCardSerial(), cmdResult.getAtqa());
	}

}
