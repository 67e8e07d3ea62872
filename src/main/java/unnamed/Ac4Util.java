/*
 * Parses and writes AC-4 sync frame headers with static, stateless methods. parseAc4SyncFrameSize
 * reads the frame size from raw header bytes. parseAc4SyncInfo reads the same size, plus the
 * sample rate and a frame-rate table value, from a BitReader placed at the sync word. getFrameSize
 * runs parseAc4SyncInfo on a peeked 16-byte copy of a ByteBuffer, and writeSyncHeader emits the
 * 7-byte long form that both size parsers accept.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;

import java.nio.ByteBuffer;

/**
 * AC4工具类
 */
public final class Ac4Util {
    /**
     * 帧率索引对应的取值表
     */
    public static final int[] frameSizeTable = new int[]{2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};

    /**
     *
     * 从ByteBuffer当前位置解析同步帧信息，解析后恢复buffer的position
     *
     * @param buffer 数据ByteBuffer
     * @return 同步信息中的帧计数值
     */
    public static int getFrameSize(ByteBuffer buffer) {
        // The buffer needs at least 16 remaining bytes, or get throws BufferUnderflowException.
        // The position is reset afterwards so the caller's read point does not move.
        byte[] data = new byte[16];
        //得到position的值
        int position = buffer.position();
        //把buffer复制到data
        buffer.get(data);
        //恢复position
        buffer.position(position);
        //读取数据内容并获取帧计数值
        BitReader bitReader = new BitReader(data);
        Ac4SyncInfo syncData = Ac4Util.parseAc4SyncInfo(bitReader);
        // Returns the frame-rate table value held in frameCount, not a byte size.
        return syncData.frameCount;
    }

    /**
     *
     *
     * 读取變長编码数据
     *
     * @param bitReader 比特流逻辑处理类
     * @param nBits 比特位数
     * @return 结果数据
     */
    public static int readVbr(BitReader bitReader, int nBits) {
        // Each nBits group is added to the total; while the continuation bit after it is 1, the
        // total is incremented and shifted left by nBits. With nBits 2 and bits 01,1,11,0: the
        // total is 1, then 2 shifted to 8, then 8 + 3 = 11 is returned.
        int value = 0;
        int add;
        do {
            add = bitReader.readBits(nBits);
            value += add;
            if (bitReader.readBit()) {
                value++;
                value <<= nBits;
            } else {
                return value;
            }
        } while (true);
    }

    /**
     * 解析一帧的音频数据，帧头包括sync_word和frame_size参数
     *
     *
     * @param headerData 音频数据
     * @param syncword 同步字
     * @return 帧大小，数据不足时返回-1
     */
    public static int parseAc4SyncFrameSize(byte[] headerData, int syncword) {
        // Seven bytes are required even for the 4-byte short form.
        if (headerData.length < 7) {
            return -1;
        }
        int frameSize = ((headerData[2] & 0xFF) << 8) | (headerData[3] & 0xFF);
        // 0xFFFF in bytes 2-3 is an escape to a 24-bit size in bytes 4-6, which gets 7 added; any
        // other value gets 4 added. Bytes 2-3 of 0x01 0x00 give 256 + 4 = 260, or 262 when
        // syncword is 0xAC41.
        if (frameSize == 0xFFFF) {
            frameSize = ((headerData[4] & 0xFF) << 16) | ((headerData[5] & 0xFF) << 8) | (headerData[6] & 0xFF);
            frameSize += 7;
        } else {
            frameSize += 4;
        }
        if (syncword == 0xAC41) {
            frameSize += 2;
        }
        return frameSize;
    }

    /**
     *
     * 初始化Ac4Format
     * @param data 音频数据内容
     * @param trackId 轨道ID
     * @param language 语言
     * @param drmInitData DRM初始化数据
     * @return AC4音频格式
     */
    public static Format createAc4Format(ParsableByteArray data, String trackId, String language, DrmInitData drmInitData) {
        // 跳过一个字节后读取采样率标志位
        data.skipBytes(1);
        // Bit 0x20 of byte 1 picks 48000 when set and 44100 otherwise; data is left two bytes
        // further on.
        int sampleRate = ((data.readUnsignedByte() & 0x20) >> 5) == 1 ? 48000 : 44100;
        return Format.a(trackId, "audio/ac4", null, -1, -1, 2, sampleRate, null, drmInitData, 0, language);
    }

    /**
     * 获取AC4SyncInfo
     *
     * @param data 比特流
     * @return AC4SyncInfo
     */
    public static Ac4SyncInfo parseAc4SyncInfo(BitReader data) {
        // The frame size is worked out as in parseAc4SyncFrameSize, but the 24-bit escape value is
        // read from the stream.
        int sync_word = data.readBits(16);
        int ac4_ff = data.readBits(16);
        int frame_size = 0, n;
        if (ac4_ff == 0xFFFF) {
            frame_size = data.readBits(24);
            n = 7;
        } else {
            frame_size = ac4_ff;
            n = 4;
        }
        frame_size += n;
        if (sync_word == 0xAC41) {
            frame_size += 2;
        }
        int channel_count = 2;
        // The version bits are consumed so later fields line up; a value of 3 is extended by
        // readVbr in 2-bit groups.
        int bitstream_version = data.readBits(2);
        if (bitstream_version == 3) {
            bitstream_version += readVbr(data, 2);
        }
        int sequence_counter = data.readBits(10);
        if (data.readBit() && data.readBits(3) > 0) {
            data.skipBits(2);
        }
        int sample_rate;
        if (data.readBit()) {
            sample_rate = 48000;
        } else {
            sample_rate = 44100;
        }
        int frame_rate_index = data.readBits(4);
        int framerate = 0;
        // At 44100 only index 13 gives a table value; otherwise framerate stays 0, as it does for
        // 48000 indices 14 and 15. At 48000 some indices gain 1 depending on sequence_counter mod
        // 5: index 3 with counter 6 gives 1601 + 1 = 1602.
        if (sample_rate == 44100 && frame_rate_index == 0x0d) {
            framerate = frameSizeTable[frame_rate_index];
        } else if (sample_rate == 48000 && frame_rate_index < frameSizeTable.length) {
            framerate = frameSizeTable[frame_rate_index];
            switch (sequence_counter % 5) {
                case 1:
                    if (frame_rate_index == 3 || frame_rate_index == 8) {
                        framerate++;
                    }
                    break;
                case 2:
                    if (frame_rate_index == 8 || frame_rate_index == 11) {
                        framerate++;
                    }
                    break;
                case 3:
                    if (frame_rate_index == 3 || frame_rate_index == 8) {
                        framerate++;
                    }
                    break;
                case 4:
                    if (frame_rate_index == 3 || frame_rate_index == 8 || frame_rate_index == 11) {
                        framerate++;
                    }
                    break;
            }
        }
        return new Ac4SyncInfo(bitstream_version, channel_count, sample_rate, frame_size, framerate);
    }

    /**
     * 将帧头信息写入帧中
     *
     * @param frameSize 帧长度
     * @param frame 帧数据
     */
    public static void writeSyncHeader(int frameSize, ParsableByteArray frame) {
        // Bytes 2-3 hold the 0xFFFF escape and bytes 4-6 hold frameSize big-endian, so only its
        // low 24 bits survive and data needs 7 bytes. parseAc4SyncFrameSize reads this header back
        // as frameSize + 7. Position 7 puts later reads after the header.
        frame.setPosition(7);
        frame.data[0] = (byte) 0xAC;
        frame.data[1] = (byte) 0x40;
        frame.data[2] = (byte) 0xFF;
        frame.data[3] = (byte) 0xFF;
        frame.data[4] = (byte) ((frameSize >> 16) & 0xFF);
        frame.data[5] = (byte) ((frameSize >> 8) & 0xFF);
        frame.data[6] = (byte) (frameSize & 0xFF);
    }

    /**
     * parseAc4SyncInfo always passes 2 as channelCount.
     */
    public static final class Ac4SyncInfo {


        public final int channelCount;
        public final int sampleRate;
        public final int frameSize;
        public final int frameCount;

        public Ac4SyncInfo(int bitstreamVersion, int channelCount, int sampleRate, int frameSize,
                            int frameCount) {
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.frameSize = frameSize;
            this.frameCount = frameCount;
        }

    }
}
