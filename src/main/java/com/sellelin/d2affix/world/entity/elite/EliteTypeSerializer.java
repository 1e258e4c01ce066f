/*
 * Turns elite-type JSON text into EliteType objects in two stages. First, Gson uses the nested
 * adapter to fill a plain EliteTypeJson object. Then toEliteType resolves its strings against the
 * affix table and the Forge registries and passes the results to EliteType.Builder. Per-difficulty
 * values may be written either as an object keyed "0", "1", "2" or as an array; the adapter turns
 * arrays into the same string-keyed map, so later code only ever reads maps. parseRaw and
 * getExtendsId stop after the first stage and return raw strings without resolving anything.
 */
package com.sellelin.d2affix.world.entity.elite;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.sellelin.d2affix.core.affix.Affix;
import com.sellelin.d2affix.core.affix.Affixes;
import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.world.attribute.AttributeUtil;
import com.sellelin.d2affix.world.item.equipment.EquipmentDef;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 精英类型 JSON 序列化/反序列化器
 */
public final class EliteTypeSerializer {

    /**
     * One shared instance is used for every parse; pretty printing only changes output when
     * serializing.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeAdapter(EliteTypeJson.class, new EliteTypeJsonAdapter())
            .create();

    private EliteTypeSerializer() {}

    // =========================================================================
    // 反序列化
    // =========================================================================

    /**
     * 从 JSON 字符串加载精英类型
     */
    public static EliteType deserialize(String json) {
        // Parse errors from Gson or from the adapter reach the caller here, unlike in
        // getExtendsId.
        EliteTypeJson dto = GSON.fromJson(json, EliteTypeJson.class);
        return toEliteType(dto);
    }

    /**
     * 从 JSON 字符串解析为 DTO
     */
    public static EliteTypeJson parseRaw(String json) {
        // Nothing is looked up in a registry yet, so unknown affix ids, items and attributes are
        // still present as plain strings.
        return GSON.fromJson(json, EliteTypeJson.class);
    }

    /**
     * 从 JSON 获取 extends 字段
     */
    public static String getExtendsId(String json) {
        // Any failure, including malformed JSON, returns null, the same result as a document with
        // no "extends" key, so callers cannot tell the two cases apart.
        try {
            EliteTypeJson dto = GSON.fromJson(json, EliteTypeJson.class);
            return dto.extendsId;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each setter runs only when its DTO field is non-null, so a key left out of the JSON keeps
     * whatever default EliteType.Builder has.
     */
    private static EliteType toEliteType(EliteTypeJson dto) {
        EliteType.Builder builder = EliteType.builder(dto.id);

        // An empty color string counts as absent.
        if (dto.color != null && !dto.color.isEmpty()) {
            builder.color(ChatFormatting.m_126657_(dto.color));
        }

        if (dto.namingMode != null) {
            // The name is upper-cased with Locale.ROOT so "translation_key" matches
            // TRANSLATION_KEY under every default locale; a name that matches no constant makes
            // valueOf throw IllegalArgumentException, which aborts the whole type.
            builder.namingMode(EliteType.NamingMode.valueOf(dto.namingMode.toUpperCase(Locale.ROOT)));
        }

        if (dto.weight != null) {
            builder.weight(toDifficultyValueInt(dto.weight));
        }

        if (dto.affixCountByDifficulty != null) {
            builder.affixCountByDifficulty(toDifficultyValueInt(dto.affixCountByDifficulty));
        }

        if (dto.minionCountByDifficulty != null) {
            builder.minionCountByDifficulty(toDifficultyValueInt(dto.minionCountByDifficulty));
        }

        if (dto.innateAffixes != null) {
            // Ids that Affixes.getById does not know are dropped without error, so the resulting
            // list can be shorter than the JSON list.
            builder.innateAffixes(resolveAffixList(dto.innateAffixes));
        }

        if (dto.affixPool != null) {
            builder.affixPool(resolveAffixList(dto.affixPool));
        }

        if (dto.attributeModifiers != null) {
            for (ModifierDefJson modDef : dto.attributeModifiers) {
                // Every modifier is tagged with this type's id as the last ModifierDef argument.
                builder.addAttributeModifier(toModifierDef(modDef, dto.id));
            }
        }

        if (dto.applicableEntities != null) {
            // Each string is parsed as a ResourceLocation; a malformed id throws and aborts the
            // load.
            builder.applicableEntities(
                    dto.applicableEntities.stream()
                            .map(ResourceLocation::new)
                            .toList());
        }

        if (dto.applicableTags != null) {
            // Tags are created against the entity-type registry key, so they only match
            // entity-type tags.
            builder.applicableTags(
                    dto.applicableTags.stream()
                            .map(tag -> TagKey.m_203882_(
                                    ForgeRegistries.ENTITY_TYPES.getRegistryKey(),
                                    new ResourceLocation(tag)))
                            .toList());
        }

        if (dto.innateEquipment != null) {
            builder.innateEquipment(parseEquipmentList(dto.innateEquipment));
        }

        if (dto.equipmentPool != null) {
            builder.equipmentPool(parseEquipmentList(dto.equipmentPool));
        }

        if (dto.minionEliteTypeId != null) {
            builder.minionEliteTypeId(dto.minionEliteTypeId);
        }

        return builder.build();
    }

    /**
     * Keys "0", "1" and "2" map in that order to the three DifficultyValue arguments; for example
     * {"0":5,"2":9} gives of(5, 0, 9).
     */
    private static DifficultyValue<Integer> toDifficultyValueInt(Map<String, Integer> map) {
        return DifficultyValue.of(get(map, 0), get(map, 1), get(map, 2));
    }

    /**
     * A missing key becomes 0, not the previous difficulty's value; that carry-forward only
     * happens earlier, when the JSON uses the array form.
     */
    private static int get(Map<String, Integer> map, int key) {
        Integer v = map.get(String.valueOf(key));
        return v != null ? v : 0;
    }

    /**
     * Keeps the JSON order and any duplicates, and skips only ids that resolve to null.
     */
    private static List<Affix> resolveAffixList(List<String> affixIds) {
        List<Affix> result = new ArrayList<>();
        for (String id : affixIds) {
            Affix affix = Affixes.getById(id);
            if (affix != null) {
                result.add(affix);
            }
        }
        return result;
    }

    private static AttributeUtil.ModifierDef toModifierDef(ModifierDefJson def, String typeId) {
        Attribute attribute = ForgeRegistries.ATTRIBUTES
                .getValue(new ResourceLocation(def.attribute));
        // The op name is upper-cased, so "multiply_total" is accepted; an unknown name throws from
        // valueOf.
        AttributeModifier.Operation op = AttributeModifier.Operation.valueOf(def.op.toUpperCase(Locale.ROOT));
        // values keys "0", "1", "2" become min, mid and max in that order.
        double min = val(def.values, 0);
        double mid = val(def.values, 1);
        double max = val(def.values, 2);
        return new AttributeUtil.ModifierDef(attribute, op, DifficultyValue.of(min, mid, max), typeId);
    }

    /**
     * A missing difficulty becomes 0.0; for MULTIPLY_TOTAL, which scales by (1 + amount), that
     * leaves the attribute unchanged at that difficulty.
     */
    private static double val(Map<String, Double> map, int key) {
        Double v = map.get(String.valueOf(key));
        return v != null ? v : 0.0;
    }

    private static List<EquipmentDef> parseEquipmentList(List<EquipmentDefJson> list) {
        List<EquipmentDef> result = new ArrayList<>();
        for (EquipmentDefJson entry : list) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.item));
            // Entries whose item lookup gives null or Items.f_41852_ are skipped entirely, so the
            // result can hold fewer entries than the JSON list.
            if (item != null && item != Items.f_41852_) {
                EquipmentDef.Builder builder = EquipmentDef.builder(item);

                if (entry.slot != null) {
                    // The slot is looked up by its lower-cased name, so "HEAD" and "head" are
                    // treated the same.
                    builder.slot(EquipmentSlot.m_20747_(entry.slot.toLowerCase(Locale.ROOT)));
                }

                if (entry.minDifficulty != null) {
                    builder.minDifficulty(entry.minDifficulty);
                }

                if (entry.weight != null) {
                    // Difficulties not named in the map stay 0. Keys outside 0..2 are ignored, and
                    // a key that is not a number throws NumberFormatException. For example,
                    // {"1":4,"5":9} gives [0, 4, 0].
                    int[] weights = new int[]{0, 0, 0};
                    for (Map.Entry<String, Integer> e : entry.weight.entrySet()) {
                        int diff = Integer.parseInt(e.getKey());
                        if (diff >= 0 && diff < 3) {
                            weights[diff] = e.getValue();
                        }
                    }
                    builder.weightByDifficulty(weights);
                }

                if (entry.drop != null) {
                    builder.drop(entry.drop);
                }

                result.add(builder.build());
            }
        }
        return result;
    }

    // =========================================================================
    // 内部 DTO
    // =========================================================================

    @JsonAdapter(EliteTypeJsonAdapter.class)
    public static class EliteTypeJson {
        /**
         * Read from the JSON key "extends", which cannot be a Java field name because it is a
         * keyword.
         */
        public String id;
        public String extendsId;
        public String color;
        public String namingMode;
        /**
         * Maps keyed "0", "1", "2", one per difficulty; null means the key was absent from the
         * JSON.
         */
        public Map<String, Integer> weight;
        public Map<String, Integer> affixCountByDifficulty;
        public Map<String, Integer> minionCountByDifficulty;
        public List<String> innateAffixes;
        public List<String> affixPool;
        public List<ModifierDefJson> attributeModifiers;
        public List<String> applicableEntities;
        public List<String> applicableTags;
        public List<EquipmentDefJson> innateEquipment;
        public List<EquipmentDefJson> equipmentPool;
        public String minionEliteTypeId;
    }

    public static class ModifierDefJson {
        public String attribute;
        public String op;
        /**
         * Keyed "0", "1", "2" just like the integer maps; the array form is already expanded to
         * all three keys.
         */
        public Map<String, Double> values;
    }

    public static class EquipmentDefJson {
        public String item;
        public String slot;
        public Integer minDifficulty;
        public Map<String, Integer> weight;
        public Boolean drop;
    }

    // =========================================================================
    // Gson Adapter - 支持 extends 字段和数组/对象混合格式
    // =========================================================================

    private static class EliteTypeJsonAdapter implements
            JsonSerializer<EliteTypeJson>, JsonDeserializer<EliteTypeJson> {

        @Override
        public JsonElement serialize(EliteTypeJson src, Type typeOfSrc,
                    JsonSerializationContext context) {
            return context.serialize(src);
        }

        @Override
        public EliteTypeJson deserialize(JsonElement json, Type typeOfT,
                JsonDeserializationContext context) throws JsonParseException {
            // The top-level JSON must be an object; getAsJsonObject throws IllegalStateException
            // for anything else.
            JsonObject obj = json.getAsJsonObject();
            EliteTypeJson dto = new EliteTypeJson();

            dto.id = getString(obj, "id");
            dto.extendsId = getString(obj, "extends");
            dto.color = getString(obj, "color");
            dto.namingMode = getString(obj, "namingMode");
            dto.weight = getIntMap(obj, "weight");
            dto.affixCountByDifficulty = getIntMap(obj, "affixCountByDifficulty");
            dto.minionCountByDifficulty = getIntMap(obj, "minionCountByDifficulty");
            dto.innateAffixes = getStringList(obj, "innateAffixes");
            dto.affixPool = getStringList(obj, "affixPool");
            dto.applicableEntities = getStringList(obj, "applicableEntities");
            dto.applicableTags = getStringList(obj, "applicableTags");
            dto.minionEliteTypeId = getString(obj, "minionEliteTypeId");

            // Each array element must be an object, and its three fields are copied one by one;
            // absent fields stay null.
            if (obj.has("attributeModifiers")) {
                dto.attributeModifiers = new ArrayList<>();
                JsonArray arr = obj.getAsJsonArray("attributeModifiers");
                for (JsonElement elem : arr) {
                    JsonObject modObj = elem.getAsJsonObject();
                    ModifierDefJson mod = new ModifierDefJson();
                    mod.attribute = getString(modObj, "attribute");
                    mod.op = getString(modObj, "op");
                    mod.values = getDoubleMap(modObj, "values");
                    dto.attributeModifiers.add(mod);
                }
            }

            if (obj.has("innateEquipment")) {
                dto.innateEquipment = parseEquipmentArray(obj.getAsJsonArray("innateEquipment"));
            }

            if (obj.has("equipmentPool")) {
                dto.equipmentPool = parseEquipmentArray(obj.getAsJsonArray("equipmentPool"));
            }

            return dto;
        }

        private String getString(JsonObject obj, String key) {
            // A missing key and an explicit JSON null both give null.
            return obj.has(key) && !obj.get(key).isJsonNull() ? obj.get(key).getAsString() : null;
        }

        private List<String> getStringList(JsonObject obj, String key) {
            // An absent key gives null, so toEliteType keeps the builder default, while [] gives
            // an empty list that does replace it.
            if (!obj.has(key))
                return null;
            JsonArray arr = obj.getAsJsonArray(key);
            List<String> list = new ArrayList<>();
            for (JsonElement e : arr) {
                list.add(e.getAsString());
            }
            return list;
        }

        private Map<String, Integer> getIntMap(JsonObject obj, String key) {
            if (!obj.has(key))
                return null;
            JsonElement elem = obj.get(key);
            // Accepts either an array or an object; the array is expanded to the three string keys
            // so callers see one shape.
            if (elem.isJsonArray()) {
                return arrayToIntMap(elem.getAsJsonArray());
            }
            JsonObject mapObj = elem.getAsJsonObject();
            Map<String, Integer> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : mapObj.entrySet()) {
                map.put(e.getKey(), e.getValue().getAsInt());
            }
            return map;
        }

        private Map<String, Double> getDoubleMap(JsonObject obj, String key) {
            if (!obj.has(key))
                return null;
            JsonElement elem = obj.get(key);
            if (elem.isJsonArray()) {
                return arrayToDoubleMap(elem.getAsJsonArray());
            }
            JsonObject mapObj = elem.getAsJsonObject();
            Map<String, Double> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : mapObj.entrySet()) {
                map.put(e.getKey(), e.getValue().getAsDouble());
            }
            return map;
        }

        /**
         * Always produces exactly the keys "0", "1", "2". A missing position repeats the last
         * value read, elements after the third are ignored, and an empty array gives all 0. For
         * example, [2, 4] becomes {0:2, 1:4, 2:4}.
         */
        private static Map<String, Integer> arrayToIntMap(JsonArray arr) {
            Map<String, Integer> map = new HashMap<>();
            int last = 0;
            for (int i = 0; i < 3; i++) {
                last = i < arr.size() ? arr.get(i).getAsInt() : last;
                map.put(String.valueOf(i), last);
            }
            return map;
        }

        /**
         * Works the same as arrayToIntMap but for doubles; for example, [0.5] becomes 0.5 at all
         * three difficulties.
         */
        private static Map<String, Double> arrayToDoubleMap(JsonArray arr) {
            Map<String, Double> map = new HashMap<>();
            double last = 0.0;
            for (int i = 0; i < 3; i++) {
                last = i < arr.size() ? arr.get(i).getAsDouble() : last;
                map.put(String.valueOf(i), last);
            }
            return map;
        }

        /**
         * Optional fields stay null when their key is absent, which tells parseEquipmentList to
         * leave the matching builder default alone.
         */
        private List<EquipmentDefJson> parseEquipmentArray(JsonArray arr) {
            List<EquipmentDefJson> list = new ArrayList<>();
            for (JsonElement elem : arr) {
                JsonObject eqObj = elem.getAsJsonObject();
                EquipmentDefJson eq = new EquipmentDefJson();
                eq.item = getString(eqObj, "item");
                eq.slot = getString(eqObj, "slot");
                if (eqObj.has("minDifficulty"))
                    eq.minDifficulty = eqObj.get("minDifficulty").getAsInt();
                if (eqObj.has("weight"))
                    eq.weight = getIntMap(eqObj, "weight");
                if (eqObj.has("drop"))
                    eq.drop = eqObj.get("drop").getAsBoolean();
                list.add(eq);
            }
            return list;
        }
    }
}
