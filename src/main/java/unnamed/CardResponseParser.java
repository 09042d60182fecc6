/*
 * Decodes byte responses from a card terminal into CardResponse objects. parseResponse splits a
 * whole frame into message type, response code, status byte, payload and trailing MAC, and checks
 * the MAC against the key held by the instance, which is set by the constructor or setKey. The
 * other public methods then fill fields of the same CardResponse, either from a buffer passed in
 * or from the payload already stored on it. Most of them read a chain of fields, each an unsigned
 * length byte followed by that many bytes, while advancing one running offset. Control-flag bits
 * and cardParamType choose which fields are present. Several return the partly filled object early
 * when a declared length would run past the buffer.
 */
package unnamed;

import java.util.Arrays;

public class CardResponseParser {
   private AppLogger logger = AppLogger.getLogger(CardResponseParser.class);
   public static byte FLAG_ONE=1;
   public static byte FLAG_MINUS_ONE=-1;
   public static byte LENGTH_TEN=10;
   public static byte FLAG_MINUS_NINE=-9;
   /**
    * MAC key used by parseResponse. When null, verifyMac reports success and getMacBytes returns
    * null, so no MAC is checked or extracted.
    */
   private byte[] key;

   /**
    * Stores the caller's array reference itself, so later changes to that array affect
    * verification.
    */
   public CardResponseParser(byte[] key) {
      this.key = key;
   }

   /**
    * Replaces the key for later parseResponse calls. Objects that were already parsed keep their
    * resultCode.
    */
   public void setKey(byte[] key) {
      this.key = key;
   }
   /**
    * 解析厂商和终端号
    */
   public CardResponse parseVendorAndTerminal(byte[] receivedData,
         CardResponse cardResponse) {
      // Reads two length-prefixed fields in turn, vendor then terminal id. A zero length leaves
      // that field untouched and skips only the length byte. Example: 03 41 42 43 02 01 02 gives
      // vendor 41 42 43 and terminal id 01 02.
      int length;
      int offset = 0;
      if (receivedData != null) {
         length = HexUtils.toUnsigned(receivedData[offset]);
         offset++;
         if (length != 0) {
            cardResponse.vendor = new byte[length];
            System.arraycopy(receivedData, offset, cardResponse.vendor, 0,
                  length);
            offset = offset + length;
            logger.debug("return vendor=" + HexUtils.toHex(
                  cardResponse.vendor,0,cardResponse.vendor.length));
         }

         // This length byte is read at the offset left by the vendor field, so a zero vendor
         // length puts it at index 1.
         length = HexUtils.toUnsigned(receivedData[offset]);
         offset++;
         if (length != 0) {
            cardResponse.terminalId = new byte[length];
            System.arraycopy(receivedData, offset, cardResponse.terminalId, 0,
                  length);
            offset = offset + length;
            logger.debug("ter id=" + HexUtils.toHex(
                  cardResponse.terminalId,0,cardResponse.terminalId.length));
         }
      }
      else
      {
         // A null input clears both fields rather than keeping values from an earlier parse.
         cardResponse.vendor = null;
         cardResponse.terminalId = null;
      }

      return cardResponse;
   }
   /**
    * Assigns the payload array reference itself, so userInput and payload share storage. A null
    * payload leaves userInput as it was.
    */
   private CardResponse copyUserInput(CardResponse cardResponse) {
      if (cardResponse.payload != null) {
         cardResponse.userInput = cardResponse.payload;
         logger.debug("用户输入" + HexUtils.toHex(
               cardResponse.userInput,0,cardResponse.userInput.length));
      }

      return cardResponse;
   }
   /**
    * Splits the buffer into its first byte, stored as dataFlag, and all later bytes, stored as
    * dataBody. A one-byte input gives an empty body, and a null or empty input throws at the log
    * call or the index read.
    */
   public CardResponse parseData(byte[] receivedData,
         CardResponse cardResponse) {
      logger.debug("data" + HexUtils.toHex(
            receivedData,0,receivedData.length));
      int offset = 0;
      cardResponse.dataFlag = receivedData[offset];
      cardResponse.dataBody = new byte[receivedData.length - 1];
      System.arraycopy(receivedData, 1, cardResponse.dataBody, 0,
            receivedData.length - 1);
      return cardResponse;
   }

   /**
    * Stores the array reference as the PIN. A null payload keeps any PIN already on the object.
    */
   public CardResponse parsePin(byte[] payload, CardResponse cardResponse) {
      if (payload != null) {
         cardResponse.pin = payload;
         logger.debug("返回的PIN:len=" + cardResponse.pin.length);
      }

      return cardResponse;
   }
   /**
    * Shares the payload array as the MAC, with no copy. A null payload leaves mac unchanged.
    */
   public CardResponse copyMac(CardResponse cardResponse) {
      if (cardResponse.payload != null) {
         cardResponse.mac = cardResponse.payload;
         logger.debug("返回的MAC:" + HexUtils.toHex(
               cardResponse.mac,0,cardResponse.mac.length));
      }

      return cardResponse;
   }

   /**
    * Decodes the full card-read layout. The first four bytes are control flags whose bits announce
    * the optional fields. cardParamType 2 or 3 adds a typed card number, and any non-zero value
    * adds a PIN. Fields must be consumed in exactly this order, because each one starts where the
    * previous one ended.
    */
   public CardResponse parseCardResponse(int cardParamType,
         byte[] receivedData, CardResponse cardResponse) {
      int offset = 0;
      int length;
      byte[] tempByte;

      if (receivedData != null) {
         length = receivedData.length;

         // 4个字节控制标志
         tempByte = new byte[4];
         // The buffer needs at least five bytes, four flag bytes plus the card type. A shorter
         // buffer throws ArrayIndexOutOfBoundsException.
         System.arraycopy(receivedData, offset, tempByte, 0, tempByte.length);
         offset = offset + tempByte.length;
         logger.debug("控制标志:" + HexUtils.toHex(tempByte,0,4));
         // 卡类型
         cardResponse.cardType = receivedData[offset];
         offset++;
         logger.debug("卡类型:" + cardResponse.cardType);

         // 输入卡号
         if (cardParamType == 2 || cardParamType == 3) {
            // A length running past the buffer returns the object holding only the flags and card
            // type parsed so far.
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;

            if (offset +length > receivedData.length)
            {
               return cardResponse;
            }

            if (length != 0) {
               cardResponse.cardNo = new byte[length];
               System.arraycopy(receivedData, offset, cardResponse.cardNo, 0,
                     length);
               offset = offset + length;
               logger.debug("输入卡号：len=" + length);
            }
         }

         // 上送卡号密文或输入明文卡号
         if ((tempByte[1] & 0x08) == 0x08) {
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;
            // 卡号密文和明文分别上送
            if ((tempByte[2] & 0x40) == 0x40) {
               logger.debug("Acme卡号密文和明文");
               if (length != 0) {
                  // IC卡卡号密文
                  length = HexUtils.toUnsigned(receivedData[offset]);
                  offset++;
                  if (length != 0) {
                     cardResponse.bankCardCipher = new byte[length];
                     System.arraycopy(receivedData, offset,
                           cardResponse.bankCardCipher, 0, length);
                     offset = offset + length;
                     logger.debug("Acme卡号密文："
                           + HexUtils.toHex(cardResponse.bankCardCipher,0,length));
                  }

                  // IC卡卡号明文
                  length = HexUtils.toUnsigned(receivedData[offset]);
                  offset++;
                  if (length != 0) {
                     cardResponse.cardNoCipher = new byte[length];
                     System.arraycopy(receivedData, offset,
                           cardResponse.cardNoCipher, 0, length);
                     offset = offset + length;
                     logger.debug("Acme卡号明文：len=" + length);
                  }
               }
            } else {
               // In the plain sub-format the outer length byte covers cardNoCipher directly.
               if (offset +length > receivedData.length) {
                  return cardResponse;
               }

               if (length != 0) {
                  cardResponse.cardNoCipher = new byte[length];
                  System.arraycopy(receivedData, offset,
                        cardResponse.cardNoCipher, 0, length);
                  offset = offset + length;
                  logger.debug("卡号密文："
                        + HexUtils.toHex(cardResponse.cardNoCipher,0,length));
               }
            }
         }

         // 磁道数据
         if ((tempByte[0] & 0x10) == 0x10) {
            length = HexUtils.toUnsigned(receivedData[offset]);
            if ((tempByte[0] & 0x20) != 0x20) {
               length = length - 8;
            }

            if ((tempByte[2] & 0x04) == 0x04) {
               length = length - 4;
            }
            // The length byte is read before any adjustment and the offset moves past it only
            // afterwards. Both adjustments work on the raw value.
            offset++;

            if (offset + length > receivedData.length) {
               return cardResponse;
            }

            if (length != 0) {
               byte[] trackData = new byte[length];
               System.arraycopy(receivedData, offset, trackData, 0, length);
               offset = offset + length;
               // parseTrackData splits this block on 0xFF bytes into track2Data and track3Data.
               parseTrackData(trackData, cardResponse);
            }

            // 明文PAN
            if ((tempByte[0] & 0x20) != 0x20) {
               // The PAN is a fixed 8 bytes taken right after the tracks. Its presence uses the
               // same bit that shortened the length above, so the two must stay in step.
               cardResponse.pan = new byte[8];
               System.arraycopy(receivedData, offset, cardResponse.pan, 0, 8);
               logger.debug(
                     "PAN:len=" + cardResponse.pan.length);
               offset = offset + 8;
            }

            // 明文卡有效期
            if ((tempByte[2] & 0x04) == 0x04) {
               // The expiry is a fixed 4 bytes following the PAN, under the same bit that took 4
               // off the length.
               cardResponse.expiry = new byte[4];
               System.arraycopy(receivedData, offset, cardResponse.expiry, 0, 4);
               logger.debug("卡有效期:"
                     + HexUtils.toHex(cardResponse.expiry,0,cardResponse.expiry.length));
               offset = offset + 4;
            }
         } else {
            // Without bit 0x10 the tracks arrive as trackCipher. The 8 PAN bytes are taken off
            // only when bit 0x10 of flag byte 2 is clear. The 4 expiry bytes are taken off only
            // when bit 0x40 of flag byte 2 is clear. Example: a length of 24, with 0x20 and 0x10
            // clear, 0x04 set and 0x40 clear, gives 24-8-4 = 12 cipher bytes.
            length = HexUtils.toUnsigned(receivedData[offset]);
            if ((tempByte[0] & 0x20) != 0x20) {
               if ((tempByte[2] & 0x10) == 0x10) {
                  logger.debug("PAN定长8字节,单独作为独立字段");
               } else {
                  length = length - 8;
               }
            }
            if ((tempByte[2] & 0x04) == 0x04) {
               if ((tempByte[2] & 0x40) == 0x40) {
                  logger.debug("Acme有效期");
               } else {
                  length = length - 4;
               }
            }
            offset++;

            if (offset +length > receivedData.length) {
               return cardResponse;
            }

            if (length != 0) {
               cardResponse.trackCipher = new byte[length];
               System
                     .arraycopy(receivedData, offset, cardResponse.trackCipher,
                           0, length);
               offset = offset + length;
               logger.debug("磁道密文："
                     + HexUtils.toHex(cardResponse.trackCipher,0,length));
            }
            // PAN
            if ((tempByte[0] & 0x20) != 0x20) {
               cardResponse.pan = new byte[8];
               System
                     .arraycopy(receivedData, offset, cardResponse.pan, 0, 8);
               logger.debug("PAN:len=" + cardResponse.pan.length);
               offset = offset + 8;
            }

            // 卡有效期
            if ((tempByte[2] & 0x04) == 0x04) {
               cardResponse.expiry = new byte[4];
               System.arraycopy(receivedData, offset, cardResponse.expiry, 0, 4);
               logger.debug("卡有效期:"
                     + HexUtils.toHex(cardResponse.expiry,0,cardResponse.expiry.length));
               offset = offset + 4;
            }
         }

         // 单独上送随机数
         if ((tempByte[3] & 0x04) == 0x04) {
            logger.debug("Globex版本单独上送随机数"+receivedData[offset]);
               length=HexUtils.toUnsigned(receivedData[offset]);
               cardResponse.random = new byte[length];
               offset++;
               System.arraycopy(receivedData, offset, cardResponse.random, 0, length);
               logger.debug("Globex版本随机数:"
                     + HexUtils.toHex(cardResponse.random,0,cardResponse.random.length));
               offset = offset + length;
         }

         // 上送磁道密文和原始文的长度
         if ((tempByte[0] & 0x80) == 0x80) {
            logger.debug("上送磁道密文长度:"+receivedData[offset+1]+" "+receivedData[offset+2]+" "+receivedData[offset+3]);
            cardResponse.trackCipherLen = new byte[3];
            System.arraycopy(receivedData, offset+1, cardResponse.trackCipherLen, 0, 3);
            offset = offset + 4;
         }
         if ((tempByte[0] & 0x08) == 0x08) {
            logger.debug("上送磁道原始文长度:"+receivedData[offset+1]+" "+receivedData[offset+2]+" "+receivedData[offset+3]);
            cardResponse.trackPlainLen = new byte[3];
            System.arraycopy(receivedData, offset+1, cardResponse.trackPlainLen, 0, 3);
            offset = offset + 4;
         }

         // 密码
         if (cardParamType != 0) {
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;

            if (offset +length > receivedData.length) {
               return cardResponse;
            }

            if (length != 0) {
               cardResponse.pin = new byte[length];
               System.arraycopy(receivedData, offset, cardResponse.pin, 0,
                     length);
               offset = offset + length;
               logger.debug("密码：len=" + cardResponse.pin.length);
            }
         }

         // IC卡数据
         if (cardResponse.cardType == 0x01) {
            int icLength = HexUtils.toUnsigned(receivedData[offset]) * 256
                  + HexUtils.toUnsigned(receivedData[offset + 1]);
            logger.debug("IC卡数据域长度" + icLength);
            offset = offset + 2;

            // 卡序列号
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;
            cardResponse.icSerial = new byte[length];
            System.arraycopy(receivedData, offset, cardResponse.icSerial, 0,
                  length);
            logger.debug("IC卡序列号:"
                  + HexUtils.toHex(cardResponse.icSerial,0,cardResponse.icSerial.length));
            System.arraycopy(receivedData, offset, cardResponse.icSerial, 0,
                  length);
            offset = offset + length;

            // CVM
            cardResponse.cvm = new byte[3];
            System.arraycopy(receivedData, offset, cardResponse.cvm, 0, 3);
            logger.debug("CVM:"
                  + HexUtils.toHex(cardResponse.cvm,0,3));
            offset = offset + 3;

            // 55 域
            int data55Length = HexUtils.toUnsigned(receivedData[offset]) * 256
                  + HexUtils.toUnsigned(receivedData[offset + 1]);
            logger.debug("55域数据长度:" + data55Length);
            offset = offset + 2;
            cardResponse.data55 = new byte[data55Length];
            System.arraycopy(receivedData, offset, cardResponse.data55, 0,
                  data55Length);
            logger.debug("55域数据:"
                  + HexUtils.toHex(cardResponse.data55,0,cardResponse.data55.length));
            offset = offset + data55Length;
         }

         // PSAM 卡号
         if ((tempByte[1] & 0x10) == 0x10) {
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;

            if (offset +length > receivedData.length) {
               return cardResponse;
            }

            if (length != 0) {
               cardResponse.psamCardNo = new byte[length];
               System.arraycopy(receivedData, offset, cardResponse.psamCardNo,
                     0, length);
               offset = offset + length;
               logger.debug("PSAM卡号："
                     + HexUtils.toHex(cardResponse.psamCardNo,0,length));
            }
         }

         // 终端序列号
         if ((tempByte[1] & 0x20) == 0x20) {
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;

            if (offset +length > receivedData.length) {
               return cardResponse;
            }

            if (length != 0) {
               cardResponse.terminalSeq = new byte[length];
               System.arraycopy(receivedData, offset, cardResponse.terminalSeq,
                     0, length);
               offset = offset + length;
               logger.debug("终端序列号："
                     + HexUtils.toHex(cardResponse.terminalSeq,0,length));
            }
         }

         // MAC
         if ((tempByte[0] & 0x02) == 0x02) {
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;

            if (offset +length != receivedData.length) {
               return cardResponse;
            }

            if (length != 0) {
               cardResponse.mac = new byte[length];
               System.arraycopy(receivedData, offset, cardResponse.mac, 0,
                     length);
               offset = offset + length;
               logger.debug("MAC："
                     + HexUtils.toHex(cardResponse.mac,0,length));
            }
         }
      }

      return cardResponse;
   }
   /**
    * Compact layout with a single flag byte. Bit 0x08 adds a card-number cipher, and bit 0x20
    * chooses plain tracks over track cipher. The PSAM number, terminal sequence and MAC are always
    * read, in that order, each with its own length byte. cardParamType plays the same role as in
    * parseCardResponse.
    */
   public CardResponse parseCompactCardResponse(int cardParamType,
         byte[] receivedData, CardResponse cardResponse) {
      int offset = 0;
      int length;
      byte[] tempByte;

      if (receivedData != null) {
         length = receivedData.length;

         // 1个字节控制标志
         tempByte = new byte[1];
         // The buffer needs at least one byte. An empty buffer throws here.
         System.arraycopy(receivedData, offset, tempByte, 0, tempByte.length);
         offset = offset + tempByte.length;

         // 输入卡号
         if (cardParamType == 2 || cardParamType == 3) {
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;

            if (offset +length > receivedData.length) {
               return cardResponse;
            }

            if (length != 0) {
               cardResponse.cardNo = new byte[length];
               System.arraycopy(receivedData, offset, cardResponse.cardNo, 0,
                     length);
               offset = offset + length;
               logger.debug("输入卡号：len=" + length);
            }
         }

         // 上送卡号密文
         if ((tempByte[0] & 0x08) == 0x08) {
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;

            if (offset +length > receivedData.length) {
               return cardResponse;
            }

            if (length != 0) {
               cardResponse.cardNoCipher = new byte[length];
               System.arraycopy(receivedData, offset, cardResponse.cardNoCipher,
                     0, length);
               offset = offset + length;
               logger.debug("卡号密文："
                     + HexUtils.toHex(cardResponse.cardNoCipher,0,length));
            }
         }

         // 解析出磁道数据
         if ((tempByte[0] & 0x20) == 0x20) {
            // 磁道数据长度
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;
            if (offset +length > receivedData.length) {
               return cardResponse;
            }
            if (length != 0) {
               // tempByte is reused to hold the track block. The flag byte is not read after this
               // point, so replacing the array does not change later branches.
               tempByte = new byte[length];
               System.arraycopy(receivedData, offset, tempByte, 0, length);
               offset = offset + length;

               parseTrackData(tempByte, cardResponse);

            }
         } else {
            // 磁道密文
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;

            if (offset +length > receivedData.length) {
               return cardResponse;
            }

            if (length != 0) {
               cardResponse.trackCipher = new byte[length];
               System
                     .arraycopy(receivedData, offset, cardResponse.trackCipher,
                           0, length);
               offset = offset + length;
               logger.debug("磁道密文："
                     + HexUtils.toHex(cardResponse.trackCipher,0,length));
            }
         }

         // 密码
         if (cardParamType != 0) {
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;

            if (offset +length > receivedData.length) {
               return cardResponse;
            }

            if (length != 0) {
               cardResponse.pin = new byte[length];
               System.arraycopy(receivedData, offset, cardResponse.pin, 0,
                     length);
               offset = offset + length;
               logger.debug("密码：len=" + cardResponse.pin.length);
            }
         }

         // PSAM 卡号
         length = HexUtils.toUnsigned(receivedData[offset]);
         offset++;

         if (offset +length > receivedData.length) {
            return cardResponse;
         }

         if (length != 0) {
            cardResponse.psamCardNo = new byte[length];
            System.arraycopy(receivedData, offset, cardResponse.psamCardNo, 0,
                  length);
            offset = offset + length;
            logger.debug("PSAM卡号："
                  + HexUtils.toHex(cardResponse.psamCardNo,0,length));
         }

         // 终端序列号
         length = HexUtils.toUnsigned(receivedData[offset]);
         offset++;

         if (offset +length > receivedData.length) {
            return cardResponse;
         }

         if (length != 0) {
            cardResponse.terminalSeq = new byte[length];
            System.arraycopy(receivedData, offset, cardResponse.terminalSeq, 0,
                  length);
            offset = offset + length;
            logger.debug("终端序列号："
                  + HexUtils.toHex(cardResponse.terminalSeq,0,length));
         }

         // MAC
         length = HexUtils.toUnsigned(receivedData[offset]);
         offset++;

         // As in the full layout, the MAC must end exactly at the buffer's end, or mac is not set.
         if (offset +length != receivedData.length) {
            return cardResponse;
         }

         if (length != 0) {
            cardResponse.mac = new byte[length];
            System.arraycopy(receivedData, offset, cardResponse.mac, 0, length);
            offset = offset + length;
            logger.debug("MAC："
                  + HexUtils.toHex(cardResponse.mac,0,length));
         }
      }

      return cardResponse;
   }

   /**
    * Splits a plain track block on 0xFF bytes (-1). The bytes before the first 0xFF form the first
    * track, a run of 0xFF bytes is skipped, and the bytes up to the next 0xFF form the second.
    * Anything after that is ignored.
    */
   private void parseTrackData(byte[] trackData, CardResponse cardResponse) {
      byte[] tempByte1 = null;
      byte[] tempByte2 = null;
      int offset = 0;
      int length;

      if (trackData != null) {
         for (offset = 0; offset < trackData.length; offset++) {
            if (trackData[offset] == -1) {
               break;
            }
         }
         // tempByte1 is always created, even with zero length, so a block that starts with 0xFF
         // stores an empty track2Data.
         length = offset - 0;
         tempByte1 = new byte[length];
         System.arraycopy(trackData, 0, tempByte1, 0, length);

         // 跳过磁道之间的分隔字节
         while ((offset < trackData.length)
               && (trackData[offset] == -1)) {
            offset++;
         }

         for (length = offset; length < trackData.length; length++) {
            if (trackData[length] == -1) {
               break;
            }
         }

         // This is the second track's length, the stop position minus its start. Zero leaves
         // tempByte2 null and track3Data unchanged.
         length = length - offset;

         if (length != 0) {
            tempByte2 = new byte[length];
            System.arraycopy(trackData, offset, tempByte2, 0, length);
         }

         if (tempByte1 != null) {
            // 如果第一条磁道字节长度大于等于21则是三磁道，否则是二磁道
            if (tempByte1.length >= 21) {
               cardResponse.track3Data = tempByte1;
               logger.debug(
                     "三磁道数据：len=" + cardResponse.track3Data.length);
            } else {
               cardResponse.track2Data = tempByte1;
               logger.debug(
                     "二磁道数据：len=" + cardResponse.track2Data.length);
            }
         }

         if (tempByte2 != null) {
            // A second track always lands in track3Data. It overwrites a long first track stored
            // there just above.
            cardResponse.track3Data = tempByte2;
            logger.debug(
                  "三磁道数据：len=" + cardResponse.track3Data.length);
         }
      }
   }

   /**
    * Treats the last 8 bytes as the PAN and everything before them as trackCipher. Example: a
    * 32-byte payload gives 24 cipher bytes and an 8-byte PAN. A payload shorter than 8 bytes
    * throws NegativeArraySizeException.
    */
   public CardResponse parseTrackCipher(byte[] payload,
         CardResponse cardResponse) {
      if (payload != null) {
         cardResponse.trackCipher = new byte[payload.length - 8];
         System.arraycopy(payload, 0, cardResponse.trackCipher, 0,
               payload.length - 8);
         logger.debug("磁道密文=" + HexUtils.toHex(
               cardResponse.trackCipher,0,cardResponse.trackCipher.length));
         cardResponse.pan = new byte[8];
         System.arraycopy(payload, payload.length - 8, cardResponse.pan, 0, 8);
         logger.debug("PAN=len=" + cardResponse.pan.length);

      }
      return cardResponse;
   }

   /**
    * Shares the payload array as dataEnc. A null payload leaves dataEnc unchanged.
    */
   public CardResponse copyDataEnc(CardResponse cardResponse) {
      if (cardResponse.payload != null) {
         cardResponse.dataEnc = cardResponse.payload;
         logger.debug("返回的DataEnc:" + HexUtils.toHex(
               cardResponse.dataEnc,0,cardResponse.dataEnc.length));
      }

      return cardResponse;
   }

   /**
    * 解析磁条卡字段
    */
   public CardResponse parseTrackFields(int cardParamType,
         byte[] receivedData, CardResponse cardResponse) {
      // In this stripe layout only the typed card number and the track cipher carry length bytes.
      // Every later field has a fixed size or is worked out from what remains.
      int offset = 0;
      int length;

      if (receivedData != null) {

         length = receivedData.length;

         // 输入卡号
         if (cardParamType == 2 || cardParamType == 3) {
            length = HexUtils.toUnsigned(receivedData[offset]);
            offset++;

            if (offset + length   > receivedData.length) {
               return cardResponse;
            }

            if (length != 0) {
               cardResponse.cardNo = new byte[length];
               System.arraycopy(receivedData, offset, cardResponse.cardNo, 0,
                     length);
               offset = offset + length;
               logger.debug("输入卡号：len=" + length);
            }
         }

         // 磁道密文
         length = HexUtils.toUnsigned(receivedData[offset]);
         offset++;

         if (offset + length   > receivedData.length) {
            return cardResponse;
         }

         if (length != 0) {
            cardResponse.trackCipher = new byte[length];
            System.arraycopy(receivedData, offset, cardResponse.trackCipher, 0,
                  length);
            offset = offset + length;
            logger.debug("磁道密文："
                  + HexUtils.toHex(cardResponse.trackCipher,0,length));
         }

         // 密码：除去末尾PSAM卡号、终端序列号和MAC共26字节后的剩余部分
         if (cardParamType != 0) {
            // Example: a 60-byte buffer at offset 20 gives a 60-20-26 = 14-byte PIN. A result of
            // zero or less stores no PIN and starts the fixed tail at the current offset. With
            // cardParamType 0 the tail follows the cipher directly.
            length = receivedData.length - offset - 26;

            if (offset + length   > receivedData.length) {
               return cardResponse;
            }

            if (length > 0) {
               cardResponse.pin = new byte[length];
               System.arraycopy(receivedData, offset, cardResponse.pin, 0,
                     length);
               offset = offset + length;
               logger.debug("密码：len=" + length);
            }
         }

         // PSAM 卡号
         length = 8;

         if (offset + length   > receivedData.length) {
            return cardResponse;
         }

         if (length != 0) {
            cardResponse.psamCardNo = new byte[length];
            System.arraycopy(receivedData, offset, cardResponse.psamCardNo, 0,
                  length);
            offset = offset + length;
            logger.debug("PSAM卡号："
                  + HexUtils.toHex(cardResponse.psamCardNo,0,length));
         }

         // 终端序列号
         length = 10;

         if (offset + length   > receivedData.length) {
            return cardResponse;
         }

         if (length != 0) {
            cardResponse.terminalSeq = new byte[length];
            System.arraycopy(receivedData, offset, cardResponse.terminalSeq, 0,
                  length);
            offset = offset + length;
            logger.debug("终端序列号："
                  + HexUtils.toHex(cardResponse.terminalSeq,0,length));
         }

         // MAC
         length = 8;

         if (offset + length   > receivedData.length) {
            return cardResponse;
         }

         if (length != 0) {
            cardResponse.mac = new byte[length];
            System.arraycopy(receivedData, offset, cardResponse.mac, 0, length);
            offset = offset + length;
            logger.debug("MAC："
                  + HexUtils.toHex(cardResponse.mac,0,length));
         }
      }
      return cardResponse;
   }

   private CardResponse copyUserAmount(CardResponse cardResponse) {
      if (cardResponse.payload != null) {
         cardResponse.userAmount = cardResponse.payload;
         logger.debug("用户输入金额" + HexUtils.toHex(
               cardResponse.userAmount,0,cardResponse.userAmount.length));
      }

      return cardResponse;
   }
   // 解析磁道数据和末尾8字节的PAN
   public CardResponse parsePanAndTracks(byte[] receivedData,
         CardResponse cardResponse) {
      // Takes the last 8 bytes as the PAN and splits all the bytes before them with the same 0xFF
      // rule and 21-byte threshold as parseTrackData. Input shorter than 8 bytes throws.
      int offset = 0;

      if (receivedData != null) {
         // PAN
         cardResponse.pan = new byte[8];
         System.arraycopy(receivedData, receivedData.length - 8,
               cardResponse.pan, 0, 8);
         logger.debug("PAN：len=" + cardResponse.pan.length);

         // 磁道数据
         byte[] trackData = new byte[receivedData.length - 8];
         System.arraycopy(receivedData, 0, trackData, 0, trackData.length);

         // 解析磁道数据
         byte[] tempByte1 = null;
         byte[] tempByte2 = null;

         for (offset = 0; offset < trackData.length; offset++) {
            if (trackData[offset] == -1) {
               break;
            }
         }
         // The first track runs up to the first 0xFF and is created even when empty, as in
         // parseTrackData.
         int length = offset - 0;
         tempByte1 = new byte[length];
         System.arraycopy(trackData, 0, tempByte1, 0, length);

         // 跳过磁道之间的分隔字节
         while ((offset < trackData.length)
               && (trackData[offset] == -1)) {
            offset++;
         }

         for (length = offset; length < trackData.length; length++) {
            if (trackData[length] == -1) {
               break;
            }
         }

         length = length - offset;

         if (length != 0) {
            tempByte2 = new byte[length];
            System.arraycopy(trackData, offset, tempByte2, 0, length);
         }

         if (tempByte1 != null) {
            // 如果第一条磁道字节长度大于等于21则是三磁道，否则是二磁道
            if (tempByte1.length >= 21) {
               cardResponse.track3Data = tempByte1;
               logger.debug(
                     "三磁道数据：len=" + cardResponse.track3Data.length);
            } else {
               cardResponse.track2Data = tempByte1;
               logger.debug(
                     "二磁道数据：len=" + cardResponse.track2Data.length);
            }
         }

         if (tempByte2 != null) {
            cardResponse.track3Data = tempByte2;
            logger.debug(
                  "三磁道数据：len=" + cardResponse.track3Data.length);
         }

      }

      return cardResponse;
   }

   /**
    * Uses the payload array itself as cardNo. A null payload leaves cardNo unchanged.
    */
   public CardResponse copyCardNo(CardResponse cardResponse) {
      if (cardResponse.payload != null) {
         cardResponse.cardNo = cardResponse.payload;
         logger.debug("card no=len=" + cardResponse.cardNo.length);
      }

      return cardResponse;
   }

   /**
    * Unlike the other parsers, a null body makes this return null instead of the object passed in.
    * Otherwise random is a fresh copy, so later changes to bodyBytes do not reach it.
    */
   public CardResponse parseRandom(CardResponse cardResponse,
         byte[] bodyBytes) {
      if (bodyBytes == null) {
         cardResponse = null;
      } else {
         cardResponse.random = new byte[bodyBytes.length];
         System.arraycopy(bodyBytes, 0, cardResponse.random, 0, bodyBytes.length);
         logger.debug("返回随机数：" + HexUtils.toHex(
               cardResponse.random,0,cardResponse.random.length));
      }
      return cardResponse;
   }

   /**
    * Reads the payload as an 8-byte PSAM number at 0 and a 10-byte terminal sequence at 8. A
    * length byte at 18 gives the number of version bytes, which start at 19. Fields that a short
    * payload cannot hold are set to null: below 8 bytes all three, 8 to 17 bytes the terminal and
    * version, exactly 18 bytes the version only. A null payload changes nothing.
    */
   public CardResponse copyPsamAndTerminal(CardResponse cardResponse) {
      if (cardResponse.payload != null) {
         if (cardResponse.payload.length < 8) {
            cardResponse.psamCardNo = null;
            cardResponse.terminalSeq = null;
            cardResponse.versionInfo = null;
         } else {
            cardResponse.psamCardNo = new byte[8];
            System.arraycopy(cardResponse.payload, 0, cardResponse.psamCardNo,
                  0, 8);
            logger.debug("PSAM卡号="
                  + HexUtils.toHex(cardResponse.psamCardNo,0,8));

            if (cardResponse.payload.length < 18) {
               cardResponse.terminalSeq = null;
               cardResponse.versionInfo = null;
            } else {
               cardResponse.terminalSeq = new byte[10];
               System.arraycopy(cardResponse.payload, 8,
                     cardResponse.terminalSeq, 0, 10);
               logger.debug("   终端ID="
                     + HexUtils.toHex(cardResponse.terminalSeq,0,10));

               if (cardResponse.payload.length > 18) {
                  // Example: a 23-byte payload with byte 18 equal to 4 yields version bytes 19 to
                  // 22. A zero length leaves versionInfo as it was.
                  int length = HexUtils.toUnsigned(cardResponse.payload[18]);

                  if (length != 0) {
                     cardResponse.versionInfo = new byte[length];
                     System.arraycopy(cardResponse.payload, 19,
                           cardResponse.versionInfo, 0, length);

                     logger.debug("    版本信息="
                           + HexUtils.toText(cardResponse.versionInfo, 0,
                           cardResponse.versionInfo.length));
                  }
               } else {
                  cardResponse.versionInfo = null;
               }
            }
         }
      }

      return cardResponse;
   }

   /**
    * Same fixed 8 + 10 split as copyPsamAndTerminal, without version info. Here a null payload
    * clears both fields instead of leaving them.
    */
   private CardResponse copyCardAndTerminal(CardResponse cardResponse) {
      if (cardResponse.payload != null) {
         if (cardResponse.payload.length < 8) {
            cardResponse.psamCardNo = null;
            cardResponse.terminalSeq = null;
         } else {
            byte[] tempByte = new byte[8];
            System.arraycopy(cardResponse.payload, 0, tempByte, 0, 8);
            cardResponse.psamCardNo = tempByte;
            logger.debug("返回卡号："
                  + HexUtils.toHex(cardResponse.psamCardNo,0,cardResponse.psamCardNo.length));

            if (cardResponse.payload.length < 18) {
               cardResponse.terminalSeq = null;
            } else {
               tempByte = new byte[10];
               System.arraycopy(cardResponse.payload, 8, tempByte, 0, 10);
               cardResponse.terminalSeq = tempByte;
               logger.debug("返回终端号："
                     + HexUtils.toHex(cardResponse.terminalSeq,0,cardResponse.terminalSeq.length));
            }
         }
      } else {
         cardResponse.psamCardNo = null;
         cardResponse.terminalSeq = null;
      }

      return cardResponse;
   }

   /**
    * Builds a new CardResponse from one whole frame. Bytes 0-1 hold the length, byte 2 the message
    * type, bytes 3-4 the response code and byte 5 the status. Bytes 6-7 give the payload length,
    * the payload starts at byte 8, and a 4-byte MAC closes the frame. The extractors index fixed
    * positions, so a frame shorter than 8 bytes throws before MAC checking.
    */
   public CardResponse parseResponse(byte[] receivedData) {
      CardResponse cardResponse = new CardResponse();

      cardResponse.messageType = getMessageType(receivedData);
      cardResponse.responseCode = getResponseCode(receivedData);
      cardResponse.resultCode = getStatusByte(receivedData);
      cardResponse.payload = getPayload(receivedData);
      cardResponse.macBytes = getMacBytes(receivedData);

      String resCode = HexUtils.toHexString(cardResponse.responseCode);

      // 校验MAC是否正确，响应码0200不校验
      if (!this.verifyMac(receivedData, key) && !resCode.equals("0200")) {
         logger.debug("校验不对返回 FE");
         cardResponse.resultCode = -2;
      }
      return cardResponse;
   }

   // MAC校验
   private boolean verifyMac(byte[] sourceByte, byte[] khmac) {
      boolean flag = false;
      if (khmac == null) {
         flag = true;
      } else {
         byte[] rmac = new byte[4]; // 响应的MAC
         System.arraycopy(sourceByte, sourceByte.length - 4, rmac, 0, 4);
         byte[] data = new byte[sourceByte.length - 6]; // 报文+状态
         System.arraycopy(sourceByte, 2, data, 0, sourceByte.length - 6);
         byte[] lmac;
         try {
            lmac = CryptoUtil.computeMac(data, khmac);
            flag = Arrays.equals(rmac, lmac);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return flag;

   }

   private byte getMessageType(byte[] receivedData) {
      return receivedData[2];
   }

   /**
    * Returns a new 2-byte array holding bytes 3 and 4 in frame order.
    */
   private byte[] getResponseCode(byte[] receivedData) {
      byte[] tempByte = new byte[2];

      System.arraycopy(receivedData, 3, tempByte, 0, tempByte.length);
      return tempByte;
   }

   /**
    * Public so callers can read the raw status byte at index 5 without a full parse.
    */
   public byte getStatusByte(byte[] receivedData) {
      return receivedData[5];
   }

   /**
    * Reads the big-endian length at bytes 0-1 and copies 4 bytes starting at length minus 2. For a
    * frame whose total size is that length plus 2, those are its last four bytes. Example: 00 12
    * gives 18, so bytes 16 to 19. Returns null when no key is set.
    */
   private byte[] getMacBytes(byte[] receivedData) {
      byte[] tempByte = null;

      if (key != null) {
         tempByte = new byte[4];

         int length = HexUtils.toUnsigned(receivedData[0]) * 256
               + HexUtils.toUnsigned(receivedData[1]);
         System.arraycopy(receivedData, length - 2, tempByte, 0,
               tempByte.length);
      }

      return tempByte;
   }

   private byte[] getPayload(byte[] receivedData) {
      int offset = 0;
      int length = 0;
      byte[] tempByte = null;

      offset = 6;
      // The two-byte payload length is big-endian at bytes 6-7, and the payload starts at byte 8.
      // Example: 00 0A copies 10 bytes from index 8.
      length = HexUtils.toUnsigned(receivedData[offset]) * 256
            + HexUtils.toUnsigned(receivedData[offset+1]);
      offset++;
      offset++;

      // A zero length returns null rather than an empty array. The copy helpers that check payload
      // for null then treat an empty payload as absent.
      if (length != 0) {
         tempByte = new byte[length];
         System.arraycopy(receivedData, offset, tempByte, 0, length);
      }

      return tempByte;
   }

   // 交易脚本处理结果上送解析
   public CardResponse parseScriptResult(byte[] receivedData,
         CardResponse cardResponse) {
      // Reads a script-result frame at fixed positions: a two-byte length at bytes 6-7, the result
      // byte at 8, an IC result length at 9 with its bytes, then every remaining byte as tag data.
      // A null input throws at the log call.
      logger.debug("receiveData" + HexUtils.toHex(
            receivedData,0,receivedData.length));

      int scrByteH, scrByteL, scrByte;
      int offset = 0;
      offset = offset + 6;
      scrByteH = HexUtils.toUnsigned(receivedData[offset]) * 256;
      offset = offset + 1;

      scrByteL = HexUtils.toUnsigned(receivedData[offset]);
      offset = offset + 1;

      scrByte = scrByteH * scrByteL;

      cardResponse.resultByte = receivedData[offset]; // 脚本执行结果字节
      offset = offset + 1;

      // 脚本执行结果IC
      int scrByteICLength = HexUtils.toUnsigned(receivedData[offset]); // 脚本执行结果IC length
      offset = offset + 1;

      byte[] tempByte;
      // A zero IC result length leaves scriptIcData as it was and skips only the length byte.
      if (scrByteICLength > 0) {
         tempByte = new byte[scrByteICLength];
         System.arraycopy(receivedData, offset, tempByte, 0, scrByteICLength); // 脚本执行结果IC
         cardResponse.scriptIcData = tempByte;
         logger.debug("resuiltScriptIC:"
               + HexUtils.toHex(cardResponse.scriptIcData,0,cardResponse.scriptIcData.length));
      }
      offset = offset + scrByteICLength;

      // Tag data is optional. It is stored only when bytes remain after the IC result, and
      // otherwise dataIc keeps its previous value.
      if (receivedData.length > offset) {
         // TAG数据域
         int tagLength = receivedData.length - offset;
         logger.debug("有返回TAG Tag lenght" + tagLength);
         tempByte = new byte[tagLength];
         System.arraycopy(receivedData, offset, tempByte, 0, tagLength); // tag

         cardResponse.dataIc = tempByte;
         logger.debug("resuiltDataIC:"
               + HexUtils.toHex(cardResponse.dataIc,0,cardResponse.dataIc.length));
      }
      return cardResponse;
   }

}
