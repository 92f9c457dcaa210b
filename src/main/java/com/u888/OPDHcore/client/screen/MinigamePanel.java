/*
 * Draws the mini-game part of the workbench screen from the state returned by
 * ClientMinigame.current(), with every position an offset from the region rectangle r. While a
 * round is active it shows the round label, one pip per round, a bar with three nested grade bands
 * and a cursor, the last grade and a hint. Once the game has ended it shows the overall grade
 * enlarged and the refund line. Otherwise it shows the optional idle text. No state is kept
 * between calls.
 */
package com.u888.OPDHcore.client.screen;

import com.u888.OPDHcore.client.ClientMinigame;
import com.u888.OPDHcore.minigame.MinigameGrade;
import com.u888.OPDHcore.network.MinigameStatePacket;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Draws the mini-game region of the workbench screen: the indicator bar with
 * its grade bands, the round pips, and the round/result text lines, all read
 * from the current {@link com.u888.OPDHcore.network.MinigameStatePacket}.
 */
final class MinigamePanel {
    private MinigamePanel() {
    }

    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_MUTED = 0xFFAAAAAA;
    private static final int COLOR_BLACK = 0xFF000000;

    /**
     * The three band colours are painted in the order normal, good, perfect, so each narrower band
     * covers the middle of the wider one.
     */
    private static final int COLOR_TRACK = 0xFF3C3C3C;
    private static final int COLOR_ZONE = 0xFF2FBF2F;
    private static final int COLOR_BAND_NORMAL = 0xFFC8B63A;
    private static final int COLOR_BAND_GOOD = 0xFF3FBF3F;
    private static final int COLOR_BAND_PERFECT = 0xFF3FD0D0;
    private static final int COLOR_PIP = 0xFF555555;

    private static final int BAR_H = 12;
    private static final int LINE_H = 10;

    /**
     * Maps a grade index through MinigameGrade.byIndex to an ARGB text colour. The switch covers
     * the four grades with no default, so byIndex must yield one of them. It colours both the last
     * round's grade and the overall grade.
     */
    static int gradeColor(int grade) {
        return switch (MinigameGrade.byIndex(grade)) {
            case MISS -> 0xFFFF5555;
            case NORMAL -> 0xFFFFFF55;
            case GOOD -> 0xFF55FF55;
            case PERFECT -> 0xFF55FFFF;
        };
    }

    /**
     * Only one view is drawn per call, in priority order: active round, then result, then idle
     * text. A null idleText leaves the region empty.
     */
    static void render(GuiGraphics graphics, Font font, WorkbenchScreen.Rect r, Component idleText) {
        MinigameStatePacket state = ClientMinigame.current();
        if (ClientMinigame.active()) {
            renderRound(graphics, font, r, state);
        } else if (ClientMinigame.resultVisible()) {
            renderResult(graphics, font, r, state);
        } else if (idleText != null) {
            lines(graphics, font, r, idleText, r.y() + 6, COLOR_MUTED);
        }
    }

    private static void renderRound(GuiGraphics graphics, Font font, WorkbenchScreen.Rect r,
                                    MinigameStatePacket state) {
        // round() is zero-based and is shown plus one, so round 0 of 3 reads as 1 of 3.
        int y = r.y() + 5;
        lines(graphics, font, r,
            Component.m_237110_("gui.opdhcore.minigame.round", state.round() + 1, state.rounds()),
            y, COLOR_TEXT);
        // The pips sit one text line plus 2 px below the label.
        pips(graphics, r, y + LINE_H + 2, state.round(), state.rounds());

        // Indicator bar with the concentric grade bands around the zone.
        int barX = r.x() + 4;
        // The bar is inset 4 px on each side; the black rectangle around it is one pixel larger on
        // every edge, forming a frame.
        int barW = r.w() - 8;
        int barY = r.y() + 32;
        graphics.m_280509_(barX - 1, barY - 1, barX + barW + 1, barY + BAR_H + 1, COLOR_BLACK);
        graphics.m_280509_(barX, barY, barX + barW, barY + BAR_H, COLOR_TRACK);

        // zoneWidth and zoneCenter are fractions of the bar width. The good and perfect bands
        // shrink the half-width by their limits and are painted after the normal band.
        double half = state.zoneWidth() / 2.0;
        band(graphics, barX, barW, barY, state.zoneCenter(), half, COLOR_BAND_NORMAL);
        band(graphics, barX, barW, barY, state.zoneCenter(), half * MinigameGrade.GOOD_LIMIT, COLOR_BAND_GOOD);
        band(graphics, barX, barW, barY, state.zoneCenter(), half * MinigameGrade.PERFECT_LIMIT, COLOR_BAND_PERFECT);

        // position() is a 0..1 fraction scaled by barW - 2. For barW = 100: 0.5 gives barX + 49
        // and 1.0 gives barX + 98, so the 1 px white line stays inside the bar. The black
        // rectangle behind it is 1 px wider on each side and 1 px taller at each end.
        int cursorX = barX + (int) Math.round(ClientMinigame.position() * (barW - 2));
        graphics.m_280509_(cursorX - 1, barY - 3, cursorX + 1, barY + BAR_H + 3, COLOR_BLACK);
        graphics.m_280509_(cursorX, barY - 2, cursorX + 1, barY + BAR_H + 2, COLOR_TEXT);

        int textY = barY + BAR_H + 8;
        // A negative lastGrade means no round has been graded yet, so the grade line is skipped.
        if (state.lastGrade() >= 0) {
            lines(graphics, font, r,
                Component.m_237115_(MinigameGrade.byIndex(state.lastGrade()).translationKey()),
                textY, gradeColor(state.lastGrade()));
        }
        // The hint sits one line plus 2 px below the grade line at three-quarter scale, whether or
        // not a grade line was drawn.
        scaledLines(graphics, font, r, Component.m_237115_("gui.opdhcore.minigame.hint"),
            textY + LINE_H + 2, COLOR_MUTED, 0.75F);
    }

    private static void renderResult(GuiGraphics graphics, Font font, WorkbenchScreen.Rect r,
                                     MinigameStatePacket state) {
        int y = r.y() + 8;
        lines(graphics, font, r, Component.m_237115_("gui.opdhcore.minigame.result"), y, COLOR_MUTED);

        Component gradeName = Component.m_237115_(MinigameGrade.byIndex(state.overallGrade()).translationKey());
        // The grade name is centred on cx and drawn 18 px below the heading at 1.5 times size, so
        // it stands out from the lines around it.
        float cx = r.x() + r.w() / 2.0F;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(cx, y + 18, 0);
        graphics.m_280168_().m_85841_(1.5F, 1.5F, 1.0F);
        graphics.m_280614_(font, gradeName, -font.m_92852_(gradeName) / 2, 0,
            gradeColor(state.overallGrade()), true);
        graphics.m_280168_().m_85849_();

        // A positive refundPercent fills in the refund key with the percentage, drawn in green.
        // Zero or less uses the no-refund key, drawn muted.
        Component refund = state.refundPercent() > 0
            ? Component.m_237110_("gui.opdhcore.minigame.refund", state.refundPercent())
            : Component.m_237115_("gui.opdhcore.minigame.no_refund");
        lines(graphics, font, r, refund, y + 46,
            state.refundPercent() > 0 ? 0xFF55FF55 : COLOR_MUTED);
    }

    /**
     * Pips are 5 px squares 2 px apart, so rounds pips span rounds * 7 - 2 px; 5 rounds take 33
     * px.
     */
    private static void pips(GuiGraphics graphics, WorkbenchScreen.Rect r, int y, int round, int rounds) {
        final int pipSize = 5;
        final int pipGap = 2;
        int total = rounds * (pipSize + pipGap) - pipGap;
        // The check uses rounds * 7, 2 px more than the drawn span, against the region width minus
        // the 8 px inset. If the pips don't fit, none are drawn.
        if (rounds * (pipSize + pipGap) > r.w() - 8) {
            return; // defensive: never draw past the region
        }
        // Centres the row: with r.w() = 100 and 33 px of pips, x = r.x() + 33.
        int x = r.x() + (r.w() - total) / 2;
        for (int i = 0; i < rounds; i++) {
            // Finished rounds use the zone green, the current round white, and later rounds grey.
            int color = i < round ? COLOR_ZONE : (i == round ? COLOR_TEXT : COLOR_PIP);
            graphics.m_280509_(x + i * (pipSize + pipGap), y,
                x + i * (pipSize + pipGap) + pipSize, y + pipSize, color);
        }
    }

    /**
     * Converts a centre and half-width, both fractions of the bar, to pixels. With barW = 100,
     * centre 0.5 and half 0.1, it fills barX + 40 to barX + 60. The left edge is clamped to the
     * bar start and the right edge to the bar end. The right edge is at least left + 1, so a
     * zero-width band still shows a 1 px line.
     */
    private static void band(GuiGraphics graphics, int barX, int barW, int barY,
                             double center, double half, int color) {
        int left = barX + (int) Math.round((center - half) * barW);
        int right = barX + (int) Math.round((center + half) * barW);
        graphics.m_280509_(Math.max(barX, left), barY, Math.min(barX + barW, Math.max(right, left + 1)),
            barY + BAR_H, color);
    }

    private static void scaledLines(GuiGraphics graphics, Font font, WorkbenchScreen.Rect r,
                                    Component text, int y, int color, float scale) {
        // The wrap width is divided by scale so the lines fit r.w() - 6 once scaled. At scale 0.75
        // and r.w() = 106, text wraps at 133 units. Each following line moves down LINE_H * scale,
        // which is 7.5 px.
        float cx = r.x() + r.w() / 2.0F;
        List<FormattedCharSequence> wrapped =
            font.m_92923_(text, (int) ((r.w() - 6) / scale));
        float py = y;
        for (FormattedCharSequence line : wrapped) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(cx, py, 0);
            graphics.m_280168_().m_85841_(scale, scale, 1.0F);
            graphics.m_280649_(font, line, -font.m_92724_(line) / 2, 0, color, true);
            graphics.m_280168_().m_85849_();
            py += LINE_H * scale;
        }
    }

    /**
     * Wraps to the region width minus 6 px, centres each line horizontally and steps down LINE_H
     * per line. Callers place the next element at fixed offsets, not from the number of lines
     * drawn.
     */
    private static void lines(GuiGraphics graphics, Font font, WorkbenchScreen.Rect r,
                              Component text, int y, int color) {
        for (FormattedCharSequence line : font.m_92923_(text, r.w() - 6)) {
            graphics.m_280649_(font, line, r.x() + (r.w() - font.m_92724_(line)) / 2, y, color, true);
            y += LINE_H;
        }
    }
}
