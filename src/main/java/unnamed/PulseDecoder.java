/*
 * Decodes a message carried in PCM samples by measuring half-wave widths between sign changes.
 * findStart looks for a run of more than 20 similar, strong half-waves and picks one of four clock
 * bands; findPreamble follows that run until a short strong half-wave marks the data start and
 * derives CycleTiming from it; decodeBits turns full-cycle widths into bits and parseFrame packs
 * them into a checked frame. decodeBits repeats this across the buffer and keeps the best frame.
 * The amplitude thresholds are static, set once per device model when the class loads, and shared
 * by every method.
 */
package unnamed;

import android.os.Build;

final class PulseDecoder {

  /**
   * A positive half-wave counts only if its peak exceeds highThreshold, a negative one only if its
   * peak is below lowThreshold; the static block may change both.
   */
  private static short highThreshold = 2000;
  private static short lowThreshold = -2000;
  /**
   * Allowed half-wave widths in samples for clock bands 0 to 3, inclusive at both ends; findStart
   * classifies widths with the same bounds.
   */
  private static final int[][] clockRanges = new int[][]{{3, 8}, {9, 13}, {14, 21}, {22, 28}};
  static boolean debugEnabled = false;

  static {
    String model = Build.MODEL;
    // Build.MODEL may be null; one model prefix raises the thresholds to ±10000, another sets the
    // same ±2000 as the defaults.
    if (model != null) {
      if (model.startsWith("GT-S5830")) {
        highThreshold = 10000;
        lowThreshold = -10000;
      } else if (model.startsWith("MI-ONE")) {
        highThreshold = 2000;
        lowThreshold = -2000;
      }
    }
  }

  /**
   * Input is a sum of half-wave widths, so doubling gives full-cycle sizes; average uses integer
   * division before rounding. Example: sum 220 over 20 waves gives cycle 22, average 11, min
   * ceil(16.5)=17, max ceil(28.6)=29, minHalf floor(7.7)=7, maxHalf floor(15.4)=15. Callers pass a
   * waveCount of at least 20, so the divisor is never zero.
   */
  private static CycleTiming makeCycleTiming(int dataStart, int wraveWidthSum, int waveCount, int clockIndex) {
    CycleTiming ct = new CycleTiming();
    ct.clockRange = clockIndex;
    ct.dataStart = (int) dataStart;
    ct.cycle = (int) Math.round((wraveWidthSum * 2.0) / waveCount);
    ct.average = Math.round(wraveWidthSum / waveCount);
    ct.min = (int) Math.ceil((wraveWidthSum * 2 * 0.75) / waveCount);
    ct.max = (int) Math.ceil((wraveWidthSum * 2 * 1.30) / waveCount);
    ct.minHalf = (int) Math.floor((wraveWidthSum * 0.7) / waveCount);
    ct.maxHalf = (int) Math.floor((wraveWidthSum * 1.40) / waveCount);
    if (debugEnabled)
      System.out.printf("cycle=%d, min=%d, max=%d, minHalf=%d, maxHalf=%d\n", ct.cycle, ct.min, ct.max, ct.minHalf, ct.maxHalf);
    return ct;
  }

  private static CycleTiming findPreamble(short[] buffer, int start, int end, int clockIndex, int preambleType) {
    // With no clock given, findStart picks one; no stable run means no preamble.
    if (clockIndex < 0) {
      WaveStart ret = findStart(buffer, start, end);
      if (ret.startIndex < 0) return null;
      clockIndex = ret.clock;
    }
    int startAt = start;
    int i;
    // a failed attempt resumes scanning right after the sample where it stopped
    for (; startAt < end; startAt = i + 1) {
      // An attempt starts only at a sample beyond a threshold; quieter samples just advance
      // startAt.
      if (buffer[startAt] > highThreshold || buffer[startAt] < lowThreshold) {
        short peak = buffer[startAt];
        int waveCount = 0;
        int wraveWidthSum = 0;
        int waveWidth = 0;
        int halfHigh = 0;
        int halfLow = 0;
        for (i = startAt; i < end; i++) {
          // After a zero sample ends a half-wave, peak stays 0 until the next nonzero sample sets
          // the polarity.
          if (peak == 0) {
            if (buffer[i] != 0) {
              peak = buffer[i];
              waveWidth++;
            }
          } else if (peak > 0) {
            if (buffer[i] > 0) {
              if (peak < buffer[i]) peak = buffer[i];
              waveWidth++;
            } else {
              if (debugEnabled) System.out.printf("waveWidth=%d, waveCount=%d, index=%d, peak=%d\n", waveWidth, waveCount, i, peak);
              // A half-wave ends when the sign flips; it is valid if its width fits the clock
              // band, its peak clears the threshold and exceeds half the previous positive peak,
              // which is 0 for the first.
              if (waveWidth < clockRanges[clockIndex][0] || waveWidth > clockRanges[clockIndex][1] || peak <= highThreshold || peak <= halfHigh) {
                // A too-short but strong half-wave after at least 20 valid ones ends the preamble;
                // i minus its width is where it began, the data start. Example in band 1 (9–13):
                // 25 half-waves of width 11 followed by one of width 5 returns timing with cycle
                // 22.
                if (waveWidth < clockRanges[clockIndex][0] && waveCount >= 20 && peak > highThreshold) {
                  int dataStartAt = i - waveWidth;
                  if (debugEnabled)
                    System.out.printf("startAt=%d, dataStartAt=%d, waveCount=%d\n", startAt, dataStartAt, waveCount);
                  return makeCycleTiming(dataStartAt, wraveWidthSum, waveCount, clockIndex);
                }
                if (debugEnabled)
                  System.out.printf("invalid wave, index=%d, waveWidth=%d, peak=%d\n", i, waveWidth, peak);
                // Any other invalid half-wave abandons this attempt; scanning resumes at i + 1.
                break;
              } else {
                waveCount++;
                wraveWidthSum += waveWidth;
                halfHigh = peak / 2;
                // A run of more than 240 valid half-waves is not accepted as a preamble.
                if (waveCount > 240) {
                  if (debugEnabled) System.out.println("Too Long Pre cycles!");
                  break;
                }
                // Sample i already belongs to the new half-wave, so its width starts at 1 and its
                // peak at buffer[i].
                waveWidth = 1;
                peak = buffer[i];
              }
            }
          } else {
            if (buffer[i] < 0) {
              if (peak > buffer[i]) peak = buffer[i];
              waveWidth++;
            } else {
              if (debugEnabled) System.out.printf("waveWidth=%d, waveCount=%d, index=%d, peak=%d\n", waveWidth, waveCount, i, peak);
              // Mirrors the positive case using lowThreshold and halfLow.
              if (waveWidth < clockRanges[clockIndex][0] || waveWidth > clockRanges[clockIndex][1] || peak >= lowThreshold || peak >= halfLow) {
                if (waveWidth < clockRanges[clockIndex][0] && waveCount >= 20 && peak < lowThreshold) {
                  int dataStartAt = i - waveWidth;
                  if (debugEnabled)
                    System.out.printf("startAt=%d, dataStartAt=%d, waveCount=%d\n", startAt, dataStartAt, waveCount);
                  return makeCycleTiming(dataStartAt, wraveWidthSum, waveCount, clockIndex);
                }
                if (debugEnabled)
                  System.out.printf("invalid wave, index=%d, waveWidth=%d, peak=%d\n", i, waveWidth, peak);
                break;
              } else {
                waveCount++;
                wraveWidthSum += waveWidth;
                halfLow = peak / 2;
                if (waveCount > 240) {
                  if (debugEnabled) System.out.println("Too Long Pre cycles!");
                  break;
                }
                waveWidth = 1;
                peak = buffer[i];
              }
            }
          }
        }
      } else {
        // Makes the loop step move on to the next sample.
        i = startAt;
      }
    }
    return null;
  }

  /**
   * pData : PCM data contain the encoded message
   * length : number of PCM sampled
   */
  public static DecodeResult3 decode(int type, short[] pData, int length) {
    // Types 0 and 2 use PreambleDecoder; type 1 and every other value go through decodeBits here.
    switch (type) {
      case 0:
      case 2:
        return PreambleDecoder.decode(pData, length);
      case 1:
        return decodeBits(pData, 0, length, 1);
    }
    return decodeBits(pData, 0, length, 3);
  }


  private static DecodeResult3 decodeBits(short[] buffer, int start, int end, int priority) {
    CycleTiming ct;
    // Returned with error -1 unless some frame parses.
    DecodeResult3 ret = new DecodeResult3(-1);
    int startAt = start;
    int last_waveCount = -1;
    int last_clockRange = -1;
    while (startAt < end) {
      // Each pass finds a new preamble from startAt, detecting the clock afresh.
      ct = findPreamble(buffer, startAt, end, -1, 0);
      if (ct == null) {
        if (debugEnabled)
          System.out.println("2");
        // No further preamble: return the best frame found so far, or the initial error result.
        return ret;
      } else {
        if (debugEnabled)
          System.out.println("cycleWidth = " + ct.cycle);
      }

      startAt = ct.dataStart;
      // pack the bit data to frame
      int checkNum = 0;
      int waveCount = 0;
      int waveWidth = 0;
      // Decoding starts at the first sample of the short half-wave that ended the preamble.
      short peak = buffer[startAt];
      // At most 3200 bits per frame; the loop stops once bitCount reaches that.
      byte[] pData = new byte[3200];
      DecodeResult3 retTemp = new DecodeResult3(-1);
      int bitCount = 0;
      for (; startAt < end; startAt++) {
        if (peak == 0) {
          if (buffer[startAt] != 0) {
            peak = buffer[startAt];
            waveWidth++;
          }
          continue;
        } else if (peak > 0) {
          if (buffer[startAt] > 0) {
            if (buffer[startAt] > peak)
              peak = buffer[startAt];
            waveWidth++;
            continue;
          } else {
            // Every data half-wave must clear the threshold; a weak one ends this frame.
            if (peak > highThreshold) {
              waveCount++;
              if (debugEnabled)
                System.out.printf("waveWidth=%d, waveCount=%d, index=%d, peak=%d\n", waveWidth, waveCount, startAt, peak);
            } else {
              if (debugEnabled)
                System.out.println("pulse err = " + peak);
              break;
            }
          }
        } else {
          if (buffer[startAt] < 0) {
            if (peak > buffer[startAt])
              peak = buffer[startAt];
            waveWidth++;
            continue;
          } else {
            if (peak < lowThreshold) {
              waveCount++;
              if (debugEnabled)
                System.out.printf("waveWidth=%d, waveCount=%d, index=%d, peak=%d\n", waveWidth, waveCount, startAt, peak);
            } else {
              if (debugEnabled)
                System.out.println("pulse err = " + peak);
              break;
            }
          }
        }
        // waveWidth is reset only here, after every second half-wave, so it holds the width of one
        // full cycle spanning both halves.
        if (waveCount % 2 == 0) {
          if (debugEnabled)
            System.out.println("waveCount = " + waveCount + " clockRange = " + ct.clockRange + " waveWidth = " + waveWidth);
          // Band 1 example with cycle 22: widths 19–25 give bit 0, widths 14–18 give bit 1, any
          // other width ends the frame. checkNum counts cycles within one sample of cycle and
          // later ranks competing frames.
          if (ct.clockRange == 1) {
            if (waveWidth >= ct.cycle - 3 && waveWidth <= ct.cycle + 3) {
              pData[bitCount++] = (byte) 0;
              if (waveWidth >= ct.cycle - 1 && waveWidth <= ct.cycle + 1) {
                checkNum++;
              }
              if (debugEnabled)
                System.out.println("0");
            } else if (waveWidth >= ct.cycle - 6 - 2 && waveWidth <= ct.cycle - 6 + 2) {
              pData[bitCount++] = (byte) 1;
              if (waveWidth >= ct.cycle - 1 && waveWidth <= ct.cycle + 1) {
                checkNum++;
              }
              if (debugEnabled)
                System.out.println("1");
            } else {
              if (debugEnabled)
                System.out.println("waveWidth err = " + waveWidth);
              break;
            }
            if (bitCount >= 3200) {
              if (debugEnabled) {
                System.out.printf("Buffer Overflow\n");
                break;
              }
              break;
            }
            waveWidth = 1;
          } else if (ct.clockRange == 3) {
            if (waveWidth >= ct.cycle - 7 && waveWidth <= ct.cycle + 7) {
              pData[bitCount++] = (byte) 0;
              if (waveWidth >= ct.cycle - 1 && waveWidth <= ct.cycle + 1) {
                checkNum++;
              }
              if (debugEnabled)
                System.out.println("0");
            } else if (waveWidth >= ct.cycle - 14 - 6 && waveWidth <= ct.cycle - 14 + 6) {
              pData[bitCount++] = (byte) 1;
              if (waveWidth >= ct.cycle - 1 && waveWidth <= ct.cycle + 1) {
                checkNum++;
              }
              if (debugEnabled)
                System.out.println("1");
            } else {
              if (debugEnabled)
                System.out.println("waveWidth err = " + waveWidth);
              break;
            }
            if (bitCount >= 3200) {
              if (debugEnabled) {
                System.out.printf("Buffer Overflow\n");
                break;
              }
              break;
            }
            waveWidth = 1;
          }
        }
        // The sample that ended a half-wave starts the next one.
        peak = buffer[startAt];
      }

      // The first frame is parsed straight into ret; its checkNum is remembered only if it parses
      // without error.
      if (last_waveCount < 0) {
        parseFrame(ret, pData, bitCount, ct.clockRange);
        if (ret.getErrorCode() == 0) {
          last_clockRange = ct.clockRange;
          last_waveCount = checkNum;
          if (debugEnabled)
            System.out.println("last_checkNum = " + checkNum);
        }

      } else {
        parseFrame(retTemp, pData, bitCount, ct.clockRange);
        if (retTemp.getErrorCode() == 0) {
          // A later valid frame replaces ret if it has more well-timed cycles, or as many on a
          // lower clock band; otherwise the earlier score is kept.
          if (checkNum > last_waveCount) {
            last_clockRange = ct.clockRange;
            ret = retTemp;
          } else if (checkNum == last_waveCount && ct.clockRange < last_clockRange) {
            last_clockRange = ct.clockRange;
            ret = retTemp;
          } else {
            checkNum = last_waveCount;
          }
          last_waveCount = checkNum;
          if (debugEnabled)
            System.out.println("last_checkNum = " + checkNum);
        }
      }
    }
    if (debugEnabled)
      System.out.println("last_checkNum = " + last_waveCount);
    return ret;
  }

  /**
   * Returns startIndex -1 and clock -1 when no run is found; otherwise startIndex is where the
   * successful attempt began, which can lie before the run of matching widths.
   */
  public static WaveStart findStart(short[] buffer, int start, int end) {
    WaveStart ret = new WaveStart();
    ret.startIndex = -1;
    ret.clock = -1;
    ret.count = 0;

    int startAt = start;
    int waveWidth = 0;
    int lastWaveWidth = 0;
    int clockIndex = -1;
    int lastClockIndex = -1;
    short peak = buffer[0];
    int halfHigh = 0;
    int halfLow = 0;
    int i;
    // a failed attempt resumes scanning right after the sample where it stopped
    for (; startAt < end; startAt = i + 1) {
      // As in findPreamble, an attempt begins only at a sample beyond a threshold, and all
      // per-attempt state is reset.
      if (buffer[startAt] > highThreshold || buffer[startAt] < lowThreshold) {
        waveWidth = 0;
        int count = 0;
        clockIndex = -1;
        peak = buffer[startAt];
        lastWaveWidth = 0;
        lastClockIndex = -1;
        halfHigh = 0;
        halfLow = 0;
        for (i = startAt; i < end; i++) {
          if (peak == 0) {
            if (buffer[i] != 0) {
              peak = buffer[i];
              waveWidth++;
            }
          } else if (peak > 0) {
            if (buffer[i] > 0) {
              if (buffer[i] > peak) peak = buffer[i];
              waveWidth++;
            } else {
              // Widths outside 3–28, weak peaks, or a peak not above half the previous positive
              // peak end the attempt.
              if (waveWidth < 3 || waveWidth > 28 || peak <= highThreshold || peak <= halfHigh) {
                break;
              }
              // Bands match clockRanges: 3–8, 9–13, 14–21, 22–28.
              if (waveWidth <= 8) {
                clockIndex = 0;
              } else if (waveWidth <= 13) {
                clockIndex = 1;
              } else if (waveWidth <= 21) {
                clockIndex = 2;
              } else {
                clockIndex = 3;
              }
              // The run grows only while the band stays the same and the width differs by at most
              // 2 from the previous half-wave; e.g. 11, 12, 10 continue a band-1 run, but 14
              // restarts it at 1.
              if (lastClockIndex < 0) count = 1;
              else if (clockIndex == lastClockIndex && Math.abs(lastWaveWidth - waveWidth) <= 2) count++;
              else count = 1;
              lastClockIndex = clockIndex;
              lastWaveWidth = waveWidth;
              halfHigh = peak / 2;
              peak = buffer[i];
              waveWidth = 1;
              // The 21st matching half-wave confirms the clock.
              if (count > 20) {
                ret.startIndex = startAt;
                ret.clock = clockIndex;
                if (debugEnabled)
                  System.out.println("startIndex = " + ret.startIndex + " clock = " + ret.clock);
                return ret;
              }
            }
          } else {
            if (buffer[i] < 0) {
              if (buffer[i] < peak) peak = buffer[i];
              waveWidth++;
            } else {
              // Negative half-waves follow the same rules with lowThreshold and halfLow.
              if (waveWidth < 3 || waveWidth > 28 || peak >= lowThreshold || peak >= halfLow) {
                break;
              }
              if (waveWidth <= 8) {
                clockIndex = 0;
              } else if (waveWidth <= 13) {
                clockIndex = 1;
              } else if (waveWidth <= 21) {
                clockIndex = 2;
              } else {
                clockIndex = 3;
              }
              if (lastClockIndex < 0) count = 1;
              else if (clockIndex == lastClockIndex && Math.abs(lastWaveWidth - waveWidth) <= 2) count++;
              else count = 1;
              lastClockIndex = clockIndex;
              lastWaveWidth = waveWidth;
              halfLow = peak / 2;
              peak = buffer[i];
              waveWidth = 1;
              if (count > 20) {
                ret.startIndex = startAt;
                ret.clock = clockIndex;
                if (debugEnabled)
                  System.out.println("startIndex = " + ret.startIndex + " clock = " + ret.clock);
                return ret;
              }
            }
          }
        }
      } else {
        i = startAt;
      }
    }
    return ret;
  }

  private static void parseFrame(DecodeResult3 result, byte[] pData, int bitCount, int clockRange) {
    // Each byte takes 9 bits, 8 data bits most significant first then a parity bit, and 5 bits are
    // allowed beyond the bytes; e.g. 68 bits give (68 − 5) / 9 = 7 bytes.
    int frameLen = (bitCount - 5) / 9;
    byte[] bytes = new byte[frameLen];
    int checkSum, currByte, state, inv, bits;
    int length = 0;

    checkSum = 0;
    currByte = 0;
    state = 128;
    inv = 0;
    bits = 0;

    // 32 bits or fewer cannot hold a frame: error -4.
    if (bitCount <= 32) {
      result.setErrorCode(-4);
    } else {
      for (int i = 0; i < bitCount; i++) {
        // state 0 means the 8 data bits are in and pData[i] is the parity bit.
        if (state == 0) {
          // If the first byte reads 0x5A and its parity bit disagrees, the signal is taken as
          // inverted; from here on every byte, this one included, is XORed with 0xFF, so 0x5A
          // becomes the expected 0xA5 header.
          if (currByte == 0 && bytes[currByte] == (byte) 0x5A) {
            if (pData[i] != (bits & 1)) {
              inv = 1;
            }
          }
          // Expected parity is the count of ones mod 2, flipped when inverted; each mismatch adds
          // one to checkSum.
          bits &= 1;
          if (inv != 0) {
            bits ^= 1;
            bytes[currByte] ^= 0xFF;
          }
          if (pData[i] != bits) {
            checkSum++;
          }

          // Length is the low 4 bits of byte 1 and all of byte 2, so 0–4095; it is taken only if
          // no parity error occurred yet, otherwise it stays 0.
          if (currByte == 2 && checkSum == 0) {
            length = ((bytes[1] & 0xf) << 8) | (bytes[2] & 0xff);
          }
          state = 128;
          currByte++;

          // Setting i to bitCount ends the loop once frameLen bytes are filled; leftover bits are
          // ignored.
          if (currByte >= frameLen) {
            i = bitCount;
          } else
            bits = 0;
        } else {
          if (pData[i] == 1) {
            // state walks 128, 64 … 1, placing each 1 bit most significant first.
            bytes[currByte] |= state;
            bits++;
          }
          state >>= 1;
        }
      }
      if (debugEnabled) {
        for (int i = 0; i < bytes.length; i++) {
          System.out.printf("%02X", bytes[i]);
        }
        System.out.println();
        System.out.printf("\nCheck Error Bytes:%d\n", checkSum);
      }
      // Layout: 0xA5 header, 12-bit length in bytes 1–2, payload from byte 3, checksum byte at 3 +
      // length, 0x5A trailer at 4 + length; length 2 needs 7 bytes.
      if (bytes.length < 3) {
        result.setErrorCode(-4);
        return;
      }
      if (bytes[0] != (byte) 0xA5) {
        result.setErrorCode(-4);
        return;
      }

      // The declared length must fit the decoded bytes, and the trailer must match; either failure
      // gives -5.
      if (bytes.length - 5 < length) {
        result.setErrorCode(-5);
        return;
      }

      if (bytes[length + 4] != (byte) 0x5A) {
        result.setErrorCode(-5);
        return;
      }

      // Any parity error or checksum mismatch gives -3.
      if (checkSum > 0) {
        result.setErrorCode(-3);
        return;
      }

      if (ChecksumCalculator.calculate(bytes, 1, length+3) != bytes[3+length]) {
        result.setErrorCode(-3);
        return;
      }

      // The clock band is recorded only if the result holds none yet.
      if (result.getClockRange() == 0) {
        result.m_clockRange = clockRange;
      }
      result.setPayload(bytes);
    }
  }

  /**
   * Scans at most 500 samples backwards from the end; returns -1 while the signal
   * still runs there, otherwise returns end.
   */
  public static int findSignalEnd(short[] buffer, int start, int end) {
    int waveWidth = 0;
    int waveCount = 0;
    int searchLimit = 500;
    short peak = buffer[end - 1];
    // Walks backwards from end − 1; half-waves of width 3–52 with a peak beyond the threshold
    // extend the run and any other resets it to 0. Example: four such half-waves in a row return
    // -1.
    for (int i = end - 1; i >= start && searchLimit > 0; i--, searchLimit--) {
      if (peak == 0) {
        if (buffer[i] != 0) {
          peak = buffer[i];
          waveWidth++;
        }
      } else {
        if (peak > 0) {
          if (buffer[i] > 0) {
            if (peak < buffer[i]) peak = buffer[i];
            waveWidth++;
          } else {
            if (waveWidth >= 3 && waveWidth <= 52 && peak > highThreshold) {
              waveCount++;
            } else {
              waveCount = 0;
            }
            peak = buffer[i];
            waveWidth = 1;
          }
        } else {
          if (buffer[i] < 0) {
            if (peak > buffer[i]) peak = buffer[i];
            waveWidth++;
          } else {
            if (waveWidth >= 3 && waveWidth <= 52 && peak < lowThreshold) {
              waveCount++;
            } else {
              waveCount = 0;
            }
            peak = buffer[i];
            waveWidth = 1;
          }
        }
        if (waveCount > 3) {
          return -1;
        }
      }
    }
    return end;
  }

}
