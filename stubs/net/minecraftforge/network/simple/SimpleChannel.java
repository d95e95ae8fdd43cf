// Stand-in for Forge's SimpleChannel: a packet sent to the server is encoded, decoded and handled for the client's server player.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();
    private final Map<Integer, MessageBuilder<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) {
        return new MessageBuilder<>(this, type, index);
    }

    public Map<Class<?>, MessageBuilder<?>> messages() {
        return messages;
    }

    public <M> void sendToServer(M message) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        @SuppressWarnings("unchecked")
        MessageBuilder<M> builder = (MessageBuilder<M>) messages.get(message.getClass());
        // The index is written as a var-int here, while Forge writes it as one unsigned byte.
        buffer.writeVarInt(builder.index);
        builder.encoder.accept(message, buffer);
        receiveOnServer(buffer);
    }

    private <M> void receiveOnServer(FriendlyByteBuf buffer) {
        @SuppressWarnings("unchecked")
        MessageBuilder<M> builder = (MessageBuilder<M>) byIndex.get(buffer.readVarInt());
        M decoded = builder.decoder.apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(Minecraft.m_91087_().f_91074_.server);
        // The handler runs at once on the calling thread and must mark the packet handled itself,
        // while Forge's consumerMainThread queues it on the main thread and sets handled for it.
        builder.consumer.accept(decoded, () -> context);
        if (!context.getPacketHandled()) {
            throw new IllegalStateException("Packet not handled on " + name);
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index) {
            this.channel = channel;
            this.type = type;
            this.index = index;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.messages.put(type, this);
            channel.byIndex.put(index, this);
        }
    }
}
