/*
 * Runs the sign-in tasks directly, with no screen, then reads the stored courses back through the
 * DAOs. For each course it checks the day, first period, length and room, and which weeks
 * CourseConverter.isInWeek accepts. Courses are keyed by name, so when two share a name, byName
 * keeps only the later one. The teacher test therefore walks the list itself to reach the day-4
 * 高等数学 block.
 */
package com.obrenix.edu.jiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obrenix.edu.jiaowu.Service.login.LoginConfig;
import com.obrenix.edu.jiaowu.Service.login.ScheduleTask;
import com.obrenix.edu.jiaowu.Service.login.StudentLoginTask;
import com.obrenix.edu.jiaowu.database.StudentDao;
import com.obrenix.edu.jiaowu.database.TeacherDao;
import com.obrenix.edu.jiaowu.image.SemesterUtils;
import com.obrenix.edu.jiaowu.model.Course;
import com.obrenix.edu.jiaowu.model.Course2;
import com.obrenix.edu.jiaowu.model.CourseConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The timetable cells of the academic system, as the sign-in tasks read them into courses. */
@RunWith(RobolectricTestRunner.class)
public class TimetableParsingTest {

    private static Map<String, Course2> byName(List<Course> courses) {
        // HashMap.put replaces the value for a repeated name, so the last course with each name
        // wins.
        Map<String, Course2> blocks = new HashMap<>();
        for (Course course : courses) {
            blocks.put(course.getCourse().name, course.getCourse());
        }
        return blocks;
    }

    private static void assertBlock(Course2 block, int day, int start, int step, String room) {
        assertEquals(day, block.day);
        assertEquals(start, block.start);
        assertEquals(step, block.step);
        // The room is trimmed first, so spaces around the stored room do not count.
        assertEquals(room, block.room.trim());
    }

    @Test
    public void studentCellsGivePeriodRunsParityAndSlashNames() throws Exception {
        new Phone();
        Application app = RuntimeEnvironment.getApplication();
        // run() is called on the test thread, so the courses are stored by the time it returns.
        new StudentLoginTask(app, "2021010101", "pass1234", LoginConfig.LOGIN).run();
        StudentDao dao = new StudentDao(app);
        Map<String, Course2> blocks = byName(dao.getCourses("2021010101", SemesterUtils.getCurrentSemester()));
        dao.close();

        // a course over two periods is one block of two
        assertBlock(blocks.get("高等数学"), 1, 1, 2, "教A101");
        assertTrue(CourseConverter.isInWeek(blocks.get("高等数学"), 16));
        assertFalse(CourseConverter.isInWeek(blocks.get("高等数学"), 17));
        // two courses in one cell, one on odd weeks and one on even weeks; the mark leaves the room
        assertBlock(blocks.get("大学物理"), 3, 3, 2, "实验楼302");
        assertBlock(blocks.get("线性代数"), 3, 3, 2, "教B205");
        assertTrue(CourseConverter.isInWeek(blocks.get("大学物理"), 3));
        assertFalse(CourseConverter.isInWeek(blocks.get("大学物理"), 4));
        assertTrue(CourseConverter.isInWeek(blocks.get("线性代数"), 4));
        assertFalse(CourseConverter.isInWeek(blocks.get("线性代数"), 3));
        // a name with '/' over three periods
        assertBlock(blocks.get("数据结构/算法"), 5, 5, 3, "机房401");
        // weeks that don't start at 1
        assertFalse(CourseConverter.isInWeek(blocks.get("大学英语"), 2));
        assertTrue(CourseConverter.isInWeek(blocks.get("大学英语"), 18));
    }

    @Test
    public void teacherCellsGiveClassRoomAndBothCoursesOfACell() throws Exception {
        new Phone();
        Application app = RuntimeEnvironment.getApplication();
        new ScheduleTask(app, "1000001", "teach123", LoginConfig.LOGIN).run();
        TeacherDao dao = new TeacherDao(app);
        List<Course> courses = dao.getCourses("1000001", SemesterUtils.getCurrentSemester());
        dao.close();

        assertEquals(3, courses.size());
        Map<String, Course2> blocks = byName(courses);
        // A teacher's block keeps the class in brackets, the room and the teacher name together in
        // its room field.
        assertBlock(blocks.get("工程数学/复变"), 4, 3, 2, "[软工2102] 教A106 张伟");
        assertTrue(CourseConverter.isInWeek(blocks.get("工程数学/复变"), 15));
        assertFalse(CourseConverter.isInWeek(blocks.get("工程数学/复变"), 14));
        for (Course course : courses) {
            Course2 block = course.getCourse();
            // Picks the day-4 高等数学 block, which byName may have replaced with the day-1 one of the
            // same name.
            if (block.day == 4 && block.name.equals("高等数学")) {
                assertBlock(block, 4, 3, 2, "[计科2102] 教A105 张伟");
                assertTrue(CourseConverter.isInWeek(block, 14));
                assertFalse(CourseConverter.isInWeek(block, 15));
            }
        }
    }
}
