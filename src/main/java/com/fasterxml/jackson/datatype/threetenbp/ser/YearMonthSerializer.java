/*
 * Jackson serializer for the ThreeTen backport YearMonth. On each call, useTimestamp on the
 * provider picks the form: a two-number array [year, month] or a single string. The string comes
 * from the configured formatter when one is set, otherwise from YearMonth.toString. withFormat
 * builds a copy with new timestamp and formatter settings. serializationShape reports the same
 * choice, so typed output and schema match the tokens serialize writes.
 */
package com.fasterxml.jackson.datatype.threetenbp.ser;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitorWrapper;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonStringFormatVisitor;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonValueFormat;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;

import org.threeten.bp.YearMonth;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Serializer for {@link YearMonth}s.
 */
public class YearMonthSerializer
        extends ThreeTenFormattedSerializerBase<YearMonth>
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared default with no formatter, so string output falls back to YearMonth.toString.
     */
    public final static YearMonthSerializer INSTANCE = new YearMonthSerializer();

    private YearMonthSerializer()
    {
        this(null);
    }

    public YearMonthSerializer(DateTimeFormatter formatter)
    {
        super(YearMonth.class, formatter);
    }

    private YearMonthSerializer(YearMonthSerializer base,
            Boolean useTimestamp, DateTimeFormatter format)
    {
        super(base, useTimestamp, format, null);
    }

    @Override
    protected YearMonthSerializer withFormat(Boolean useTimestamp,
            DateTimeFormatter formatter, JsonFormat.Shape shape)
    {
        // The shape argument is not forwarded; only the timestamp flag and the formatter reach the
        // copy.
        return new YearMonthSerializer(this, useTimestamp, formatter);
    }

    @Override
    public void serialize(YearMonth value, JsonGenerator g, SerializerProvider provider) throws IOException
    {
        if (useTimestamp(provider)) {
            g.writeStartArray();
            // The array holds just the two numbers, for example a YearMonth with month 3 becomes
            // [year, 3].
            _serializeAsArrayContents(value, g, provider);
            g.writeEndArray();
        } else {
            String str = (_formatter == null) ? value.toString() : value.format(_formatter);
            g.writeString(str);
        }
    }

    @Override
    public void serializeWithType(YearMonth value, JsonGenerator g, SerializerProvider ctxt, TypeSerializer typeSer) throws IOException
    {
        // The shape given to typeId comes from serializationShape, START_ARRAY in timestamp mode
        // and VALUE_STRING otherwise. That way the type prefix wraps content of the kind written
        // below.
        WritableTypeId typeId = typeSer.writeTypePrefix(g, typeSer.typeId(value, serializationShape(ctxt)));
        // type id is already written, only the contents remain
        if (typeId.valueShape == JsonToken.START_ARRAY) {
            _serializeAsArrayContents(value, g, ctxt);
        } else {
            // Same formatter-or-toString rule as serialize, so typed and untyped string output are
            // identical.
            g.writeString((_formatter == null) ? value.toString() : value.format(_formatter));
        }
        typeSer.writeTypeSuffix(g, typeId);
    }

    protected void _serializeAsArrayContents(YearMonth date, JsonGenerator g, SerializerProvider provider) throws IOException
    {
        // getMonthValue yields 1 to 12, so the month is written one-based.
        g.writeNumber(date.getYear());
        g.writeNumber(date.getMonthValue());
    }

    @Override
    protected void _acceptTimestampVisitor(JsonFormatVisitorWrapper visitor, JavaType typeHint) throws JsonMappingException
    {
       SerializerProvider provider = visitor.getProvider();
        // Without a provider the visitor falls through to the string schema.
        boolean asNumber = (provider != null) && useTimestamp(provider);

        if (asNumber) {
            super._acceptTimestampVisitor(visitor, typeHint);
        } else {
            JsonStringFormatVisitor v2 = visitor.expectStringFormat(typeHint);
            if (v2 != null) {
                // The string form is advertised as DATE_TIME; a null string visitor means the
                // caller wants no format detail.
                v2.format(JsonValueFormat.DATE_TIME);
            }
        }
    }

    @Override
    protected JsonToken serializationShape(SerializerProvider provider) {
        // Must stay in step with the useTimestamp branch in serialize, or type wrappers would
        // announce the wrong token shape.
        return useTimestamp(provider) ? JsonToken.START_ARRAY : JsonToken.VALUE_STRING;
    }
}
