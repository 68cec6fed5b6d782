/*
 * Test screen that decodes a chosen file with the native ASCDecoder into a raw PCM file in the
 * app's external cache. The user picks an input through the system chooser; onActivityResult
 * resolves it to a path, derives the output path and sizes the progress bar from the file length.
 * A start click deletes any old output and runs decodeFile on a new thread. That thread reads
 * fixed-size blocks of little-endian 16-bit samples, optionally checks and strips a frame head,
 * and appends each decoded block to the output. The worker updates the UI only through mHandler
 * messages, while mChannels, mWithFrameHead and mDecoding are shared between the UI thread and the
 * worker.
 */
package com.bridebex.aicard.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.actions.asc.jni.ASCDecoder;
import com.blankj.utilcode.util.UriUtils;
import com.bridebex.aicard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class TestActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code that onActivityResult matches to recognise the chooser's result.
     */
    private static final int FILE_SELECT_CODE = 10000;
    private static final String TAG = "TestActivity";

    private TextView mTextViewInput;
    private TextView mTextViewOutput;
    private Button mButtonSelectInput;
    private RadioButton mRadioButton1CH;
    private RadioButton mRadioButton2CH;
    private Button mButtonStartDecode;

    private CheckBox mCheckboxFrameHead;
    private ProgressBar mProgressBar;
    private TextView mTextViewProgress;

    private Context mContext;

    /**
     * Set in onActivityResult; a null input means no usable file has been chosen, and onClick
     * checks for that before decoding.
     */
    String mInputFile;
    String mOutputFile;

    private ASCDecoder mASCDecoder = new ASCDecoder();
    /**
     * Read by the worker when decoding starts; the default of 2 matches the radio button checked
     * in onCreate.
     */
    int mChannels = 2;
    private boolean mWithFrameHead;
    /**
     * Input size in bytes and the progress bar's maximum; progress messages carry a byte offset on
     * the same scale.
     */
    private int totalLength = 0;
    /**
     * Volatile because the worker clears it in a finally block while the UI thread reads it in
     * onClick.
     */
    private volatile boolean mDecoding = false;

    private static final int MESSAGE_UPDATE_PROGRESS = 100;
    private static final int MESSAGE_DECODE_FINISHED = 101;
    /**
     * Created as a field of the activity on the main thread, so handleMessage runs there and can
     * touch views on the worker's behalf.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_PROGRESS:
                    // arg1 is the worker's byte offset; for example, 16200 of a totalLength of
                    // 32400 shows the bar half full.
                    mProgressBar.setProgress(msg.arg1);
                    mTextViewProgress.setText(msg.arg1 + "/" + totalLength);
                    break;
                case MESSAGE_DECODE_FINISHED:
                    // Resets the bar to zero so the next run starts from an empty display.
                    mProgressBar.setProgress(0);
                    mTextViewProgress.setText("0" + "/" + totalLength);
                    Toast.makeText(mContext, "解码完成！", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Configuration configuration = this.getResources().getConfiguration();
        int smallestScreenWidthDpi = configuration.smallestScreenWidthDp;
        // Screens whose smallest width is at least 600dp are locked to landscape; all others are
        // locked to portrait.
        if(smallestScreenWidthDpi >= 600) {//平板
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        mContext = TestActivity.this;

        mTextViewInput = findViewById(R.id.textViewInput);
        mTextViewOutput = findViewById(R.id.textViewOutput);
        mButtonSelectInput = findViewById(R.id.buttonSelectInput);
        mButtonStartDecode = findViewById(R.id.buttonStartDecode);
        mRadioButton1CH = findViewById(R.id.radioButton1CH);
        mRadioButton2CH = findViewById(R.id.radioButton2CH);
        mCheckboxFrameHead = findViewById(R.id.checkboxFrameHead);
        mProgressBar = findViewById(R.id.progressBar);
        mTextViewProgress = findViewById(R.id.textViewProgress);

        mTextViewInput.setText("-");
        mTextViewOutput.setText("-");
        mButtonSelectInput.setOnClickListener(this);
        mButtonStartDecode.setOnClickListener(this);
        // Initial states are set before the listeners are attached, so no onCheckedChanged fires;
        // they must agree with mChannels = 2 and mWithFrameHead = true.
        mRadioButton1CH.setChecked(false);
        mRadioButton2CH.setChecked(true);
        mCheckboxFrameHead.setChecked(true);
        mRadioButton1CH.setOnCheckedChangeListener(this);
        mRadioButton2CH.setOnCheckedChangeListener(this);
        mCheckboxFrameHead.setOnCheckedChangeListener(this);
        mProgressBar.setProgress(0);
        mTextViewProgress.setText("0" + "/" + "0");

        mWithFrameHead = true;
    }

    private void decodeFile(String filePath, int channel) {

        // decoder mode: 7 for two channels, 6 for one channel
        short mode;
        if (channel == 2) {
            mode = 7;
        } else {
            mode = 6;
        }
        // The returned size is scaled by the channel count below; a value of zero or less logs and
        // returns early, so no finish message is sent for that run.
        short decoder_init_size = mASCDecoder.init(mode);
        if (decoder_init_size <= 0) {
            Log.v(TAG, "Decoder init error");
            return;
        }
        // Block size in shorts: an init size of 40 with 2 channels gives 80, plus 1 for the frame
        // head gives 81 shorts, so len = 162 bytes.
        int mDecoder_init_size = channel * decoder_init_size;
        if (mWithFrameHead) {
            mDecoder_init_size = mDecoder_init_size + 1;
        }

        Log.v(TAG, "Decoder init: " + mDecoder_init_size + ", frame head: " + mWithFrameHead);

        int len = mDecoder_init_size * 2;
        int offset = 0;
        int data_len = 0;
        int i = 0;
        byte[] bytes = new byte[len];
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "r");
            while (true) {
                Log.v(TAG, "read bytes.length: " + bytes.length + ", offset: " + offset + ", len: " + len);
                // Seeks on every pass because offset can move by a single byte after a bad head,
                // not only by whole blocks.
                randomAccessFile.seek(offset);
                int bytesread = randomAccessFile.read(bytes, 0, len);
                // Only full blocks are decoded; a short read, or -1 at end of file, skips decoding
                // and falls through to the exit check, so a trailing partial block is dropped.
                if (bytesread >= len) {
                    short[] data = new short[len / 2];
                    ByteBuffer.wrap(bytes)
                            .order(ByteOrder.LITTLE_ENDIAN)
                            .asShortBuffer()
                            .get(data);
                    if (mWithFrameHead) {
                        // When readHead returns 0 the block is rejected; offset moves one byte
                        // forward and the same length is read again, scanning byte by byte for the
                        // next valid head.
                        if (mASCDecoder.readHead(data) == 0) {
                            offset++; // 读到head头检查错误，跳过1个字节，继续解析
                            Log.v(TAG, "Head error, skip one byte, offset: " + offset);
                            continue;
                        }
                        // The first short is the head and is dropped, so 81 shorts become 80 for
                        // the decoder.
                        data_len = (bytes.length / 2) - 1;
                        short[] data2 = new short[data_len];
                        System.arraycopy(data, 1, data2, 0, data_len);
                        data = data2;
                    }
                    // Advances past the whole block including the head, so the next read starts
                    // right after it.
                    offset = offset + bytesread;
                    // The same mode given to init is passed again, and the sample count is cast to
                    // short.
                    short[] outdata = mASCDecoder.decode(data, (short) data.length, mode);
                    if (outdata == null) {
                        Log.v(TAG, "Opus Decoder decode() fail, offset: " + (offset - bytesread));
                    } else {
                        Log.v(TAG, "Opus Decoder decode: " + offset);
                        writeShortToFile(mOutputFile, outdata);
                        // 显示解码进度
                        i++;
                        // A progress message is posted once per 10 successful decodes to limit
                        // traffic; failed decodes do not count.
                        if(i >= 10){
                            i = 0;
                            Message message = new Message();
                            message.what = MESSAGE_UPDATE_PROGRESS;
                            message.arg1 = offset;
                            mHandler.sendMessage(message);
                        }
                    }
                }
                if (bytesread < len) {
                    randomAccessFile.close();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after the loop, whether reading ended normally or through an IOException.
        ASCDecoder.destroy();
        Log.v(TAG, "Opus Decoder destroy()");
        // 解码结束
        Message message = new Message();
        message.what = MESSAGE_DECODE_FINISHED;
        mHandler.sendMessage(message);
    }

    private String getOutputFile(String name) {
        // An input named rec.bin gives <external cache>/rec.bin.pcm; the full input name,
        // extension included, is kept.
        String result = getApplication().getExternalCacheDir() + "/" + name + ".pcm";
        Log.d(TAG, "output file: " + result);
        return result;
    }

    private void writeShortToFile(String filePath, short[] data) {
        try {
            // Two bytes per short.
            ByteBuffer buffer = ByteBuffer.allocate(data.length * 2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The short view keeps its own position, so the byte buffer stays at position 0 and
            // write sends all data.length * 2 bytes.
            buffer.asShortBuffer().put(data);

            File file = new File(filePath);
            // Append mode means each decoded block extends the file, which is why onClick deletes
            // any previous output before a run.
            FileOutputStream fos = new FileOutputStream(file, true);
            FileChannel fileChannel = fos.getChannel();
            fileChannel.write(buffer);
            fileChannel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any MIME type; CATEGORY_OPENABLE limits the choice to content that can be opened
        // as a stream.
        intent.setType("*/*"); // 设置文件类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // 启动文件选择器
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            // 如果没有安装文件管理器
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == FILE_SELECT_CODE) {

            if (resultCode == RESULT_OK) {
                // 获取选中文件的 Uri
                Uri uri = data.getData();

                Log.d(TAG, "File Uri: " + uri.toString());
                // Get the file path from the uri.
                File selectedFile = UriUtils.uri2File(uri);
                // UriUtils.uri2File may fail to resolve the Uri; a null File becomes a null path
                // and takes the error branch below.
                String path = selectedFile == null ? null : selectedFile.getPath();

                Log.d(TAG, "File Path: " + path);
                if (path != null && path.length() > 0) {
                    mInputFile = path;
                    File mFile = new File(path.trim());
                    mOutputFile = getOutputFile(mFile.getName());

                    // Stored as an int byte count, so the bar's maximum and the worker's byte
                    // offsets share one scale.
                    totalLength = (int)mFile.length();
                    mProgressBar.setMax(totalLength);
                    mProgressBar.setProgress(0);
                    mTextViewProgress.setText("0" + "/" + mFile.length());

                    mTextViewInput.setText(mInputFile);
                    mTextViewOutput.setText(mOutputFile);
                } else {
                    String s = "无法获取文件路径：" + uri;
                    Toast.makeText(this, s, Toast.LENGTH_LONG).show();
                    Log.e(TAG, s);
                    // Clearing mInputFile disables decoding; mOutputFile keeps its previous value,
                    // but onClick checks only the input.
                    mInputFile = null;
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonSelectInput) {
            showFileChooser();
        } else if (id == R.id.buttonStartDecode) {
            if (mInputFile != null) {
                // A click while a worker is still running is ignored, so only one decode runs at a
                // time.
                if (mDecoding) {
                    return;
                }
                // 先删除旧文件
                File mOutputFile = new File(this.mOutputFile);
                if (mOutputFile.exists()) {
                    mOutputFile.delete();
                }
                // 开启线程解码文件
                mDecoding = true;
                new Thread(() -> {
                    try {
                        decodeFile(mInputFile, mChannels);
                    } finally {
                        mDecoding = false;
                    }
                }).start();
            } else {
                Toast.makeText(this, "请先设置需解码的文件!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.v(TAG, "onCheckedChanged " + buttonView + ": " + isChecked);
        // The radio buttons are kept exclusive by hand: checking 1CH sets mChannels to 1 and
        // unchecks 2CH, whose callback sets mChannels to 1 again and calls setChecked(true) on the
        // already-checked 1CH, which fires nothing more.
        if (buttonView.getId() == R.id.radioButton1CH) {
            mChannels = isChecked ? 1 : 2;
            mRadioButton2CH.setChecked(!isChecked);
        } else if (buttonView.getId() == R.id.radioButton2CH) {
            mChannels = isChecked ? 2 : 1;
            mRadioButton1CH.setChecked(!isChecked);
        } else if (buttonView.getId() == R.id.checkboxFrameHead) {
            // The worker reads this flag when it computes the block size and again for each block
            // it processes.
            mWithFrameHead = isChecked;
            Log.v(TAG, "mWithFrameHead: " + mWithFrameHead);
        }
    }

}
