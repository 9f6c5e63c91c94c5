package app.rules

import com.talraria.core.cipher.db.SugarRecord
import com.talraria.core.cipher.db.SugarTransactionHelper
import app.crash.CrashGuard
import download.DownloadTask
import download.FileImporter
import app.callback3.VisionCallbackAdapter
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import model.FloatMatrix
import model.RuleSource
import model.RuleStorage
import model.RuleTable
import org.json.JSONObject
import app.util.TextJoiner

class RuleImporter(@JvmField val rules: ArrayList<RuleSource>) : SugarTransactionHelper.Callback,
    FileImporter
{
    override fun manipulateInTransaction() {
        SugarRecord.updateInTx(rules)
    }

    override fun importFile(file: File) {
        val rules = this.rules
        // An unreadable file, a discarded mapping, or a RuleTable constructor that throws ends the
        // import before any rule is touched.
        val table = readTensors(file)?.let { renameKeys(it) }?.let {
            try {
                RuleTable(it)
            } catch (e: Exception) {
                null
            }
        } ?: return
        rules.forEach {
            val fileName = TextJoiner.join(
                StringBuilder().append(it.name).append('_'),
                it.version,
                "_rule"
            )
            VisionCallbackAdapter(
                it,
                table
            ).apply {
                val ruleFile = File(RuleStorage.directory(), fileName)
                val url = it.url
                // Missing rule files are downloaded first, existing ones are imported directly
                if (url != null && !ruleFile.exists()) {
                    DownloadTask(
                        url,
                        ruleFile,
                        this
                    ).execute()
                } else {
                    // When url is null the file is passed on even if it does not exist.
                    this.importFile(ruleFile)
                }
            }
        }

    }

    // File layout: little-endian JSON header length, the JSON of tensor shapes, then the float data in key order
    private fun readTensors(file: File): HashMap<String, FloatMatrix>? {
        // Once RuleStorage has been flagged by CrashGuard, reading is skipped entirely.
        if (CrashGuard.isCrashing(RuleStorage::class.java)) {
            return null
        }
        try {
            val stream = FileInputStream(file)
            val available = stream.available()
            val dataStream = DataInputStream(stream)
            val bytes = ByteArray(available)
            dataStream.readFully(bytes)
            dataStream.close()
            // Fewer than 4 bytes cannot hold the header length.
            if (available < 4) {
                return null
            }
            val header = ByteBuffer.wrap(bytes, 0, 4)
            header.order(ByteOrder.LITTLE_ENDIAN)
            val jsonLength = header.getInt()
            var offset = jsonLength + 4
            if (available < offset) {
                return null
            }
            val json = JSONObject(String(bytes, 4, jsonLength, Charsets.b))
            val names = json.names()
            val length = names.length()
            val keys = arrayOfNulls<String>(length)
            for (index in 0 until length) {
                keys[index] = names.getString(index)
            }
            // The float data is laid out in sorted key order, while org.json does not keep the
            // header's key order, so the names are sorted before the offsets are walked.
            if (length > 1) {
                Arrays.sort(keys)
            }
            val tensors = HashMap<String, FloatMatrix>()
            for (key in keys) {
                if (key == null) {
                    continue
                }
                val shapeArray = json.getJSONArray(key)
                val shape = IntArray(shapeArray.length())
                var size = 1
                for (index in shape.indices) {
                    shape[index] = shapeArray.getInt(index)
                    size *= shape[index]
                }
                // Four bytes per float. For example, shape [2, 3] gives size 6 and 24 bytes, so
                // with a 20-byte header the first tensor spans bytes 24 to 47.
                val byteCount = size * 4
                val end = offset + byteCount
                // A truncated tensor rejects the whole file rather than returning the tensors read
                // so far. Bytes after the last tensor are ignored.
                if (end > available) {
                    return null
                }
                val buffer = ByteBuffer.wrap(bytes, offset, byteCount)
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val tensor = FloatMatrix(shape)
                buffer.asFloatBuffer().get(tensor.data, 0, size)
                tensors[key] = tensor
                offset = end
            }
            return tensors
        } catch (e: Exception) {
        } catch (e: Throwable) {
            // Only throwables that are not Exceptions reach this handler. Parse and I/O exceptions
            // fall into the empty catch above and end as a null result without being reported.
            CrashGuard.handleThrowable(e, RuleStorage::class.java)
        }
        return null
    }

    // Replaces keys listed in the table's key mapping; a key mapped to null discards the whole result
    private fun renameKeys(tensors: HashMap<String, FloatMatrix>): HashMap<String, FloatMatrix>? {
        val renamed = HashMap<String, FloatMatrix>()
        var mapping: Map<String, String>? = null
        if (!CrashGuard.isCrashing(RuleTable::class.java)) {
            try {
                mapping = RuleTable.keyMapping
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(e, RuleTable::class.java)
                mapping = null
            }
        }
        for ((key, value) in tensors) {
            var name = key
            if (mapping!!.containsKey(key)) {
                name = mapping[key] ?: return null
            }
            // If two keys map to the same name, the one iterated later replaces the earlier one.
            renamed[name] = value
        }

        return renamed
    }
}
