// Part of the Sceneform stand-in (com.google.ar.sceneform, the AR scene engine; no registry serves Sceneform or
// its maintained fork): a plain stand-in that lets the AR screen run on the stand-in ARCore session, not a renderer.
// ModelRenderable: a 3D model loaded from a file. The builder reads the source (file path, file:, content: or
// http(s): Uri) off the main thread, checks that it is a glTF model (binary .glb: "glTF" header, version 2,
// declared length within the file, JSON chunk first; or a .gltf JSON document), reads how many animations it
// has, and completes on the main thread; a missing or malformed file completes the future exceptionally.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the library's model renderable without drawing anything: the builder only reads
 * the source, checks that it is a glTF model, and counts its animations, so a loaded model carries
 * just that count and its size in bytes.
 */
public class ModelRenderable extends Renderable {
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "model-renderable-loader");
        t.setDaemon(true);
        return t;
    });
    private static final int GLB_MAGIC = 0x46546C67;
    private static final int CHUNK_JSON = 0x4E4F534A;

    private final int animationCount;
    private final long byteSize;

    private ModelRenderable(int animationCount, long byteSize) {
        this.animationCount = animationCount;
        this.byteSize = byteSize;
    }

    @Override
    public int getAnimationCount() {
        return animationCount;
    }

    public long getByteSize() {
        return byteSize;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private Uri source;
        private boolean filamentGltf;
        private boolean asyncLoadEnabled;

        public Builder setSource(Context context, Uri source) {
            this.context = context.getApplicationContext();
            this.source = source;
            return this;
        }

        /**
         * This stub stores the flag but never reads it, so every source goes through the same glTF
         * check.
         */
        public Builder setIsFilamentGltf(boolean isFilamentGltf) {
            this.filamentGltf = isFilamentGltf;
            return this;
        }

        public Builder setAsyncLoadEnabled(boolean asyncLoadEnabled) {
            this.asyncLoadEnabled = asyncLoadEnabled;
            return this;
        }

        public CompletableFuture<ModelRenderable> build() {
            CompletableFuture<ModelRenderable> future = new CompletableFuture<>();
            Handler main = new Handler(Looper.getMainLooper());
            Runnable load = () -> {
                try {
                    ModelRenderable model = load(readAll());
                    main.post(() -> future.complete(model));
                } catch (IOException | JSONException | RuntimeException e) {
                    main.post(() -> future.completeExceptionally(e));
                }
            };
            if (asyncLoadEnabled) {
                LOADER.execute(load);
            } else {
                load.run();
            }
            return future;
        }

        private byte[] readAll() throws IOException {
            if (source == null) {
                throw new IOException("No model source set");
            }
            String scheme = source.getScheme();
            InputStream in;
            if (scheme == null || "file".equals(scheme)) {
                in = new FileInputStream(new File(source.getPath()));
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                in = new URL(source.toString()).openStream();
            } else {
                in = context.getContentResolver().openInputStream(source);
            }
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = input.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }

        private ModelRenderable load(byte[] bytes) throws IOException, JSONException {
            String json;
            if (bytes.length >= 20 && ByteBuffer.wrap(bytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() == GLB_MAGIC) {
                ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                int version = header.getInt(4);
                long length = header.getInt(8) & 0xffffffffL;
                long chunkLength = header.getInt(12) & 0xffffffffL;
                int chunkType = header.getInt(16);
                if (version != 2 || length > bytes.length || chunkType != CHUNK_JSON || 20 + chunkLength > length) {
                    throw new IOException("Malformed glTF binary " + source);
                }
                json = new String(bytes, 20, (int) chunkLength, StandardCharsets.UTF_8);
            } else if (bytes.length > 0 && bytes[0] == '{') {
                json = new String(bytes, StandardCharsets.UTF_8);
            } else {
                throw new IOException("Not a glTF model: " + source);
            }
            JSONObject document = new JSONObject(json.trim());
            if (!document.has("asset")) {
                throw new IOException("glTF without asset description: " + source);
            }
            JSONArray animations = document.optJSONArray("animations");
            return new ModelRenderable(animations == null ? 0 : animations.length(), bytes.length);
        }
    }
}
